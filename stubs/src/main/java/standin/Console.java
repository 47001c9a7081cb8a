// Stand-in for the Minecraft server's console (the server is not served here): starts the
// stand-in server on a folder (./server by default), ticks it 20 times a second and reads lines
// from standard input, each run on the main thread between ticks, to act as players.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;

public class Console {
    private static final String END = new String("end of input");
    private final Server server;

    public Console(Server server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args.length > 0 ? args[0] : "server"));
        Console console = new Console(server);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String l = in.readLine(); l != null; l = in.readLine()) lines.put(l);
            } catch (Exception ignored) {
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();
        long readAt = 0;
        long next = System.nanoTime();
        while (true) {
            for (String line; server.getCurrentTick() >= readAt && (line = lines.poll()) != null; ) {
                String[] w = line.trim().split(" +");
                if (line == END || w[0].equals("stop")) {
                    server.stop();
                    return;
                }
                if (w[0].equals("wait")) readAt = server.getCurrentTick() + Math.round(Double.parseDouble(w[1]) * 20);
                else console.line(line);
            }
            server.tick();
            next += 50_000_000L;
            Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1_000_000));
        }
    }

    /** Runs one console line; blank lines and lines starting with # are skipped. */
    public void line(String line) {
        String[] w = line.trim().split(" +");
        if (line.isBlank() || w[0].startsWith("#")) return;
        try {
            run(line.trim(), w);
        } catch (Exception e) {
            server.print("Cannot run '" + line.trim() + "': " + e);
        }
    }

    private void run(String line, String[] w) throws Exception {
        switch (w[0]) {
            case "join" -> server.join(w[1], w.length > 2 ? w[2] : null);
            case "quit" -> server.quit(player(w[1]));
            case "op" -> player(w[1]).op = true;
            case "perm" -> player(w[1]).permissions.add(w[2]);
            case "say" -> {
                Player p = player(w[1]);
                String text = rest(line, 2);
                // Plain chat fires no event here, whereas Bukkit fires AsyncPlayerChatEvent before
                // showing it.
                if (!text.startsWith("/")) {
                    server.print("<" + p.getName() + "> " + text);
                } else if (!call(new PlayerCommandPreprocessEvent(p, text))) {
                    server.dispatchCommand(p, text.substring(1));
                }
            }
            case "move" -> {
                Player p = player(w[1]);
                Location at = p.getLocation();
                Location to = new Location(world(w[2]), num(w[3]), num(w[4]), num(w[5]),
                        w.length > 7 ? (float) num(w[6]) : at.getYaw(), w.length > 7 ? (float) num(w[7]) : at.getPitch());
                if (!call(new PlayerMoveEvent(p, at, to))) p.teleport(to);
            }
            case "hit" -> {
                Player victim = player(w[2]);
                // Each hit deals a fixed 1.0 damage here, with no weapon or armor counted as in
                // Minecraft.
                EntityDamageByEntityEvent e = new EntityDamageByEntityEvent(player(w[1]), victim, 1.0);
                if (!call(e)) victim.setHealth(Math.max(0, victim.getHealth() - e.getDamage()));
            }
            case "heal" -> {
                Player p = player(w[1]);
                EntityRegainHealthEvent e = new EntityRegainHealthEvent(p, num(w[2]));
                if (!call(e)) p.setHealth(Math.min(20, p.getHealth() + e.getAmount()));
            }
            case "give", "wear" -> {
                Player p = player(w[1]);
                boolean armor = w[0].equals("wear");
                ItemStack[] items = armor ? p.getInventory().getArmorContents() : p.getInventory().getContents();
                int slot = Arrays.asList(items).indexOf(null);
                if (slot < 0) throw new IllegalStateException("no free slot");
                items[slot] = new ItemStack(w[2], w.length > 3 ? Integer.parseInt(w[3]) : 1);
                if (armor) p.getInventory().setArmorContents(items);
                else p.getInventory().setContents(items);
            }
            case "place" -> world(w[1]).put(integer(w[2]), integer(w[3]), integer(w[4]), w[5].toLowerCase(),
                    w.length > 6 ? BlockFace.valueOf(w[6].toUpperCase()) : null);
            case "sign" -> {
                Block b = block(w, 2);
                if (!b.getType().endsWith("sign")) throw new IllegalStateException("no sign there");
                String[] lines = Arrays.copyOf(rest(line, 6).split("\\|", -1), 4);
                for (int i = 0; i < 4; i++) lines[i] = lines[i] == null ? "" : lines[i];
                SignChangeEvent e = new SignChangeEvent(b, player(w[1]), lines);
                if (!call(e) && b.getType().endsWith("sign")) b.getWorld().stored(integer(w[3]), integer(w[4]), integer(w[5])).lines = e.getLines().clone();
            }
            case "click" -> call(new PlayerInteractEvent(player(w[1]), w.length > 6 && w[6].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK, block(w, 2)));
            case "break" -> {
                Block b = block(w, 2);
                if (!call(new BlockBreakEvent(b, player(w[1])))) b.getWorld().put(integer(w[3]), integer(w[4]), integer(w[5]), "air", null);
            }
            case "look" -> {
                World.Stored s = world(w[1]).stored(integer(w[2]), integer(w[3]), integer(w[4]));
                String what = s == null ? "air" : s.type;
                if (what.endsWith("sign")) what += ": " + ChatColor.stripColor(String.join(" | ", s.lines));
                if (what.equals("skull")) what += ": " + (s.owner == null ? "no owner" : server.getOfflinePlayer(s.owner).getName());
                server.print(line + " -> " + what);
            }
            case "show" -> {
                Player p = player(w[1]);
                server.print(p.getName() + ": " + p.getLocation() + ", " + p.getGameMode() + ", health " + p.getHealth()
                        + ", inventory " + items(p.getInventory().getContents()) + ", armor " + items(p.getInventory().getArmorContents()));
            }
            case "papi" -> server.print(PlaceholderAPI.setPlaceholders(player(w[1]), rest(line, 2)));
            default -> server.dispatchCommand(server.getConsoleSender(), line);
        }
    }

    /** Hands the event to the plug-ins; true where a listener cancelled it. */
    private boolean call(Event e) {
        server.callEvent(e);
        return e instanceof Cancellable && ((Cancellable) e).isCancelled();
    }

    private Player player(String name) {
        Player p = server.getPlayer(name);
        if (p == null) throw new IllegalArgumentException(name + " is not online");
        return p;
    }

    private World world(String name) {
        return server.world(name);
    }

    private Block block(String[] w, int at) {
        return world(w[at]).getBlockAt(integer(w[at + 1]), integer(w[at + 2]), integer(w[at + 3]));
    }

    private static String rest(String line, int words) {
        String[] parts = line.split(" +", words + 1);
        return parts.length > words ? parts[words] : "";
    }

    private static double num(String s) {
        return Double.parseDouble(s);
    }

    private static int integer(String s) {
        return Integer.parseInt(s);
    }

    private static String items(ItemStack[] items) {
        return Arrays.stream(items).filter(i -> i != null).map(ItemStack::toString).toList().toString();
    }
}
