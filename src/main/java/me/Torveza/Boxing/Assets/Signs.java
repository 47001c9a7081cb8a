/*
 * Rewrites the text of signs whose positions are stored per arena in the Arenas config, and for
 * ranking signs also sets the skin of a skull above them. Each public method walks every arena
 * key, reads one kind of sign list under Arenas.<arena>.Location.Sign, resolves the stored world
 * and X, Y, Z to a block, and writes four formatted lines only if that block still holds a sign.
 * Join signs show the shared queue size, status signs the arena's ArenaState, and the three stats
 * methods a ranked entry fetched through DataManager. The methods keep no state of their own, so
 * they can run in any order.
 */
package me.Torveza.Boxing.Assets;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.Torveza.Boxing.Configs.Arenas;
import me.Torveza.Boxing.Enum.ArenaState;
import me.Torveza.Boxing.Handler.ArenaHandler;
import me.Torveza.Boxing.Handler.DataManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.block.Skull;
import org.bukkit.block.data.Directional;

/**
 * Static helpers only; every value comes from the Arenas config, ArenaHandler and DataManager at
 * call time.
 */
public class Signs {

    /**
     * Shows the current queue size on every join sign of every arena.
     */
    public static void updateJoinSigns() {
        // Requires an Arenas section; getKeys(false) gives only its direct children, which are
        // taken as arena names.
        List<String> arenas = new ArrayList<>(Arenas.getInstance().getConfig().getConfigurationSection("Arenas").getKeys(false));
        for (String arena : arenas) {
            // Arenas with no join signs are skipped, so the section read on the next line exists.
            if(!Arenas.getInstance().getConfig().contains("Arenas." + arena + ".Location.Sign.Join")) continue;
            // Each child key is one sign entry holding World, X, Y and Z; the key's own text is
            // used only to build these paths.
            List<String> signs = new ArrayList<>(Arenas.getInstance().getConfig().getConfigurationSection("Arenas." + arena + ".Location.Sign.Join").getKeys(false));
            for (String s : signs) {
                // Bukkit.getWorld gives null for a world that is unknown or not loaded.
                World w = Bukkit.getWorld(Arenas.getInstance().getConfig().getString("Arenas." + arena + ".Location.Sign.Join." + s + ".World"));
                int x = Arenas.getInstance().getConfig().getInt("Arenas." + arena + ".Location.Sign.Join." + s + ".X");
                int y = Arenas.getInstance().getConfig().getInt("Arenas." + arena + ".Location.Sign.Join." + s + ".Y");
                int z = Arenas.getInstance().getConfig().getInt("Arenas." + arena + ".Location.Sign.Join." + s + ".Z");
                Location loc = new Location(w, x, y, z);
                // Entries in such a world are skipped.
                if (w == null) continue;
                // If the block at the stored spot is no longer a sign, the entry is passed over
                // and stays in the config.
                if (loc.getBlock().getState() instanceof Sign) {
                    // The BlockState is a snapshot, so the setLine calls below change nothing in
                    // the world until update() runs.
                    Sign si = (Sign) loc.getBlock().getState();
                    si.setLine(0, Assets.formatMessage("Boxing.Signs.Join-Queue.1"));
                    si.setLine(1, Assets.formatMessage("Boxing.Signs.Join-Queue.2"));
                    // The queue is read statically, not per arena, so all join signs show the same
                    // number; with three players queued, %players% becomes "3".
                    si.setLine(2, Assets.formatMessage("Boxing.Signs.Join-Queue.3").replaceAll("%players%", String.valueOf(ArenaHandler.queue.size())));
                    si.setLine(3, Assets.formatMessage("Boxing.Signs.Join-Queue.4"));
                    si.update();
                }
            }
        }
    }

    /**
     * Writes the four lines that match each arena's ArenaState onto its status signs.
     */
    public static void updateStateSigns() {
        List<String> arenas = new ArrayList<>(Arenas.getInstance().getConfig().getConfigurationSection("Arenas").getKeys(false));
        for (String arena : arenas) {
            // Looked up before the sign check, so it happens even for arenas with no status signs.
            ArenaHandler ah = ArenaHandler.getArena(arena);
            if(!Arenas.getInstance().getConfig().contains("Arenas." + arena + ".Location.Sign.Status")) continue;
            List<String> signs = new ArrayList<>(Arenas.getInstance().getConfig().getConfigurationSection("Arenas." + arena + ".Location.Sign.Status").getKeys(false));
            for (String s : signs) {
                World w = Bukkit.getWorld(Arenas.getInstance().getConfig().getString("Arenas." + arena + ".Location.Sign.Status." + s + ".World"));
                int x = Arenas.getInstance().getConfig().getInt("Arenas." + arena + ".Location.Sign.Status." + s + ".X");
                int y = Arenas.getInstance().getConfig().getInt("Arenas." + arena + ".Location.Sign.Status." + s + ".Y");
                int z = Arenas.getInstance().getConfig().getInt("Arenas." + arena + ".Location.Sign.Status." + s + ".Z");
                Location loc = new Location(w, x, y, z);
                if (w == null) continue;
                if (loc.getBlock().getState() instanceof Sign) {
                    Sign si = (Sign) loc.getBlock().getState();
                    // These are four separate checks rather than a chain; a state equals at most
                    // one of them, and any other state leaves the sign text as it was.
                    if (ah.getState().equals(ArenaState.DISABLED)) {
                        si.setLine(0, Assets.formatMessage("Boxing.Signs.Status.Disabled.1"));
                        si.setLine(1, Assets.formatMessage("Boxing.Signs.Status.Disabled.2"));
                        si.setLine(2, Assets.formatMessage("Boxing.Signs.Status.Disabled.3"));
                        si.setLine(3, Assets.formatMessage("Boxing.Signs.Status.Disabled.4"));
                        si.update();
                    }
                    if (ah.getState().equals(ArenaState.WAITING)) {
                        si.setLine(0, Assets.formatMessage("Boxing.Signs.Status.Waiting.1"));
                        si.setLine(1, Assets.formatMessage("Boxing.Signs.Status.Waiting.2"));
                        si.setLine(2, Assets.formatMessage("Boxing.Signs.Status.Waiting.3"));
                        si.setLine(3, Assets.formatMessage("Boxing.Signs.Status.Waiting.4"));
                        si.update();
                    }
                    if (ah.getState().equals(ArenaState.INTERMISSION)) {
                        si.setLine(0, Assets.formatMessage("Boxing.Signs.Status.Intermission.1"));
                        si.setLine(1, Assets.formatMessage("Boxing.Signs.Status.Intermission.2"));
                        si.setLine(2, Assets.formatMessage("Boxing.Signs.Status.Intermission.3"));
                        si.setLine(3, Assets.formatMessage("Boxing.Signs.Status.Intermission.4"));
                        si.update();
                    }
                    if (ah.getState().equals(ArenaState.FIGHTING)) {
                        // The first fighting line gets no name placeholders; the other three may
                        // place %playerA% and %playerB% anywhere.
                        si.setLine(0, Assets.formatMessage("Boxing.Signs.Status.Fighting.1"));
                        si.setLine(1, Assets.formatMessage("Boxing.Signs.Status.Fighting.2").replaceAll("%playerA%", ah.getPlayerA().getName()).replaceAll("%playerB%", ah.getPlayerB().getName()));
                        si.setLine(2, Assets.formatMessage("Boxing.Signs.Status.Fighting.3").replaceAll("%playerA%", ah.getPlayerA().getName()).replaceAll("%playerB%", ah.getPlayerB().getName()));
                        si.setLine(3, Assets.formatMessage("Boxing.Signs.Status.Fighting.4").replaceAll("%playerA%", ah.getPlayerA().getName()).replaceAll("%playerB%", ah.getPlayerB().getName()));
                        si.update();
                    }
                }
            }
        }
    }

    /**
     * Puts the holder of a configured rank in the "wins" stats on each wins sign and sets the skin
     * of a skull above it to that player.
     */
    public static void updateWinsSigns() {
        List<String> arenas = new ArrayList<>(Arenas.getInstance().getConfig().getConfigurationSection("Arenas").getKeys(false));
        for (String arena : arenas) {
            if(!Arenas.getInstance().getConfig().contains("Arenas." + arena + ".Location.Sign.Stats.Wins")) continue;
            List<String> signs = new ArrayList<>(Arenas.getInstance().getConfig().getConfigurationSection("Arenas." + arena + ".Location.Sign.Stats.Wins").getKeys(false));
            for (String s : signs) {
                // Place is a one-based rank; a missing value reads as 0 and is rejected inside the
                // callback.
                int place = Arenas.getInstance().getConfig().getInt("Arenas." + arena + ".Location.Sign.Stats.Wins." + s + ".Place");
                World w = Bukkit.getWorld(Arenas.getInstance().getConfig().getString("Arenas." + arena + ".Location.Sign.Stats.Wins." + s + ".World"));
                int x = Arenas.getInstance().getConfig().getInt("Arenas." + arena + ".Location.Sign.Stats.Wins." + s + ".X");
                int y = Arenas.getInstance().getConfig().getInt("Arenas." + arena + ".Location.Sign.Stats.Wins." + s + ".Y");
                int z = Arenas.getInstance().getConfig().getInt("Arenas." + arena + ".Location.Sign.Stats.Wins." + s + ".Z");
                if (w == null) continue;
                Location loc = new Location(w, x, y, z);
                if (loc.getBlock().getState() instanceof Sign) {
                    // The callback captures this snapshot and the place value, so its writes go
                    // into the state read here whenever DataManager calls back.
                    Sign si = (Sign) loc.getBlock().getState();
                    // The stat key "wins" differs from the config path name "Wins"; the callback
                    // receives a list of entries.
                    DataManager.getStats("wins", (list) -> {
                        // A list shorter than the rank leaves the sign untouched; with two entries
                        // and Place 3, nothing is written.
                        if(list.isEmpty() || place < 1 || list.size() < place) return;
                        // Entries are read as "uuid:value"; Place 1 reads index 0, and an entry
                        // "uuid:12" gives v = 12.
                        String[] spl = list.get(place - 1).split(":");
                        UUID uuid = UUID.fromString(spl[0]);
                        int v = Integer.parseInt(spl[1]);
                        si.setLine(0, Assets.formatMessage("Boxing.Signs.Stats.Wins.1"));
                        si.setLine(1, Assets.formatMessage("Boxing.Signs.Stats.Wins.2").replaceAll("%place%", String.valueOf(place)));
                        // The name comes from the offline player for that UUID, so ranked players
                        // need not be online.
                        String username = Bukkit.getOfflinePlayer(uuid).getName();
                        si.setLine(2, Assets.formatMessage("Boxing.Signs.Stats.Wins.3").replaceAll("%username%", username));
                        si.setLine(3, Assets.formatMessage("Boxing.Signs.Stats.Wins.4").replaceAll("%value%", String.valueOf(v)));
                        si.update();
                        // The head is looked for one block above the block a wall sign hangs on,
                        // or above a standing sign itself. It is only changed if a skull is
                        // already placed there.
                        Block b = getAttached(si.getBlock());
                        Block head = b.getLocation().add(0, 1, 0).getBlock();
                        if (head.getState() instanceof Skull) {
                            Skull sk = (Skull) head.getState();
                            // The skull shows the skin of the same player whose name and value
                            // were just written.
                            sk.setOwningPlayer(Bukkit.getOfflinePlayer(uuid));
                            sk.update();
                        }
                    });
                }
            }
        }
    }

    /**
     * Works like the wins method but reads the "losses" stats and the Losses sign list and
     * messages.
     */
    public static void updateLossesSigns() {
        List<String> arenas = new ArrayList<>(Arenas.getInstance().getConfig().getConfigurationSection("Arenas").getKeys(false));
        for (String arena : arenas) {
            if(!Arenas.getInstance().getConfig().contains("Arenas." + arena + ".Location.Sign.Stats.Losses")) continue;
            List<String> signs = new ArrayList<>(Arenas.getInstance().getConfig().getConfigurationSection("Arenas." + arena + ".Location.Sign.Stats.Losses").getKeys(false));
            for (String s : signs) {
                int place = Arenas.getInstance().getConfig().getInt("Arenas." + arena + ".Location.Sign.Stats.Losses." + s + ".Place");
                World w = Bukkit.getWorld(Arenas.getInstance().getConfig().getString("Arenas." + arena + ".Location.Sign.Stats.Losses." + s + ".World"));
                int x = Arenas.getInstance().getConfig().getInt("Arenas." + arena + ".Location.Sign.Stats.Losses." + s + ".X");
                int y = Arenas.getInstance().getConfig().getInt("Arenas." + arena + ".Location.Sign.Stats.Losses." + s + ".Y");
                int z = Arenas.getInstance().getConfig().getInt("Arenas." + arena + ".Location.Sign.Stats.Losses." + s + ".Z");
                if (w == null) continue;
                Location loc = new Location(w, x, y, z);
                if (loc.getBlock().getState() instanceof Sign) {
                    Sign si = (Sign) loc.getBlock().getState();
                    // The stat key is "losses" while the config path and messages use "Losses".
                    DataManager.getStats("losses", (list) -> {
                        if(list.isEmpty() || place < 1 || list.size() < place) return;
                        String[] spl = list.get(place - 1).split(":");
                        UUID uuid = UUID.fromString(spl[0]);
                        int v = Integer.parseInt(spl[1]);
                        si.setLine(0, Assets.formatMessage("Boxing.Signs.Stats.Losses.1"));
                        si.setLine(1, Assets.formatMessage("Boxing.Signs.Stats.Losses.2").replaceAll("%place%", String.valueOf(place)));
                        String username = Bukkit.getOfflinePlayer(uuid).getName();
                        si.setLine(2, Assets.formatMessage("Boxing.Signs.Stats.Losses.3").replaceAll("%username%", username));
                        si.setLine(3, Assets.formatMessage("Boxing.Signs.Stats.Losses.4").replaceAll("%value%", String.valueOf(v)));
                        si.update();
                        // The head spot is found the same way as for wins signs.
                        Block b = getAttached(si.getBlock());
                        Block head = b.getLocation().add(0, 1, 0).getBlock();
                        if (head.getState() instanceof Skull) {
                            Skull sk = (Skull) head.getState();
                            sk.setOwningPlayer(Bukkit.getOfflinePlayer(uuid));
                            sk.update();
                        }
                    });
                }
            }
        }
    }

    /**
     * Works like the wins method but reads the "times_played" stats and the Times-Played sign list
     * and messages.
     */
    public static void updateTimesPlayedSigns() {
        List<String> arenas = new ArrayList<>(Arenas.getInstance().getConfig().getConfigurationSection("Arenas").getKeys(false));
        for (String arena : arenas) {
            if(!Arenas.getInstance().getConfig().contains("Arenas." + arena + ".Location.Sign.Stats.Times-Played")) continue;
            List<String> signs = new ArrayList<>(Arenas.getInstance().getConfig().getConfigurationSection("Arenas." + arena + ".Location.Sign.Stats.Times-Played").getKeys(false));
            for (String s : signs) {
                int place = Arenas.getInstance().getConfig().getInt("Arenas." + arena + ".Location.Sign.Stats.Times-Played." + s + ".Place");
                World w = Bukkit.getWorld(Arenas.getInstance().getConfig().getString("Arenas." + arena + ".Location.Sign.Stats.Times-Played." + s + ".World"));
                int x = Arenas.getInstance().getConfig().getInt("Arenas." + arena + ".Location.Sign.Stats.Times-Played." + s + ".X");
                int y = Arenas.getInstance().getConfig().getInt("Arenas." + arena + ".Location.Sign.Stats.Times-Played." + s + ".Y");
                int z = Arenas.getInstance().getConfig().getInt("Arenas." + arena + ".Location.Sign.Stats.Times-Played." + s + ".Z");
                Location loc = new Location(w, x, y, z);
                if (w == null) continue;
                if (loc.getBlock().getState() instanceof Sign) {
                    Sign si = (Sign) loc.getBlock().getState();
                    // The stat key uses an underscore, "times_played", while the config path and
                    // message keys use "Times-Played".
                    DataManager.getStats("times_played", (list) -> {
                        // Same rank checks as the other stats signs: an empty list, a rank below 1
                        // or a rank past the list end writes nothing.
                        if(list.isEmpty() || place < 1 || list.size() < place) return;
                        String[] spl = list.get(place - 1).split(":");
                        UUID uuid = UUID.fromString(spl[0]);
                        int v = Integer.parseInt(spl[1]);
                        si.setLine(0, Assets.formatMessage("Boxing.Signs.Stats.Times-Played.1"));
                        si.setLine(1, Assets.formatMessage("Boxing.Signs.Stats.Times-Played.2").replaceAll("%place%", String.valueOf(place)));
                        String username = Bukkit.getOfflinePlayer(uuid).getName();
                        si.setLine(2, Assets.formatMessage("Boxing.Signs.Stats.Times-Played.3").replaceAll("%username%", username));
                        si.setLine(3, Assets.formatMessage("Boxing.Signs.Stats.Times-Played.4").replaceAll("%value%", String.valueOf(v)));
                        si.update();
                        // Same head lookup as the other stats signs.
                        Block b = getAttached(si.getBlock());
                        Block head = b.getLocation().add(0, 1, 0).getBlock();
                        if (head.getState() instanceof Skull) {
                            Skull sk = (Skull) head.getState();
                            sk.setOwningPlayer(Bukkit.getOfflinePlayer(uuid));
                            sk.update();
                        }
                    });
                }
            }
        }
    }

    // Block a wall sign hangs on, or a standing sign itself, so its head is right above it
    private static Block getAttached(Block b) {
        // Wall signs carry Directional data facing away from their wall, so the opposite face is
        // the supporting block. Standing signs are not Directional and fall through to the sign.
        if (b.getBlockData() instanceof Directional) {
            // The facing is read from the sign block itself, not from its snapshot.
            Directional d = (Directional) b.getBlockData();
            // A wall sign facing north gives SOUTH as the opposite face, so this returns the block
            // just south of the sign, the one it is fixed to.
            return b.getRelative(d.getFacing().getOppositeFace());
        }
        return b;
    }

}
