// Stand-in for the Minecraft server (not served here): holds the worlds, the players and the
// plug-ins in a folder of its own, runs tasks on ticks that its owner steps (20 make a second) and
// off the main thread, and prints what players, the console and the logs are told.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import me.clip.placeholderapi.PlaceholderAPIPlugin;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class Server {
    private static class Task implements BukkitTask {
        final Plugin plugin;
        final Runnable runnable;
        final long id;
        final long period;
        long next;
        volatile boolean cancelled;

        Task(Plugin plugin, Runnable runnable, long id, long next, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.id = id;
            this.next = next;
            this.period = period;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    /** Every line printed, in order. */
    public final List<String> output = Collections.synchronizedList(new ArrayList<>());
    private final File folder;
    private final Logger logger = logger("Server");
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final YamlConfiguration names;
    private final PluginManager pluginManager = new PluginManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final List<Task> tasks = new ArrayList<>();
    private final ExecutorService async = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Server async");
        t.setDaemon(true);
        return t;
    });
    private final AtomicInteger pendingAsync = new AtomicInteger();
    private long taskIds;
    private long currentTick;
    private int addresses;

    /** Starts on this folder: installs PlaceholderAPI, then loads and enables the plug-in. */
    public Server(File folder) throws Exception {
        this.folder = folder;
        new File(folder, "plugins").mkdirs();
        Bukkit.setServer(this);
        names = YamlConfiguration.loadConfiguration(new File(folder, "usercache.yml"));
        world("world");
        pluginManager.addPlugin(new PlaceholderAPIPlugin());
        pluginManager.loadPlugin(new File(folder, "plugins"));
    }

    /** A logger whose lines are printed with its name in front. */
    public static Logger logger(String name) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                String level = r.getLevel() == Level.INFO ? "" : r.getLevel() + ": ";
                Bukkit.getServer().print("[" + name + "] " + level + r.getMessage() + (r.getThrown() == null ? "" : " " + r.getThrown()));
                if (r.getThrown() != null) r.getThrown().printStackTrace(System.out);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return logger;
    }

    /** Prints the line with its colour codes stripped. */
    public void print(String line) {
        line = ChatColor.stripColor(line);
        output.add(line);
        System.out.println(line);
    }

    public Logger getLogger() { return logger; }

    public PluginManager getPluginManager() { return pluginManager; }

    public ConsoleCommandSender getConsoleSender() { return console; }

    /** Null where no world of that name has been made. */
    public World getWorld(String name) { return name == null ? null : worlds.get(name); }

    /** The world of that name, made on first use. */
    public World world(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    public Player getPlayer(UUID uuid) { return players.get(uuid); }

    /** The online player of that name, or null. */
    public Player getPlayer(String name) {
        for (Player p : players.values()) {
            if (p.getName().equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    public Collection<? extends Player> getOnlinePlayers() { return new ArrayList<>(players.values()); }

    /** A player who ever joined keeps a name, across restarts too; others have none. */
    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        if (players.containsKey(uuid)) return players.get(uuid);
        String name = names.getString(uuid.toString());
        return new OfflinePlayer() {
            @Override
            public String getName() { return name; }

            @Override
            public UUID getUniqueId() { return uuid; }
        };
    }

    /** Connects a player at the spawn of world; without a host each player has an address of its own. */
    public Player join(String name, String host) throws Exception {
        Player p = new Player(name, host != null ? host : "127.0.0." + (++addresses % 250 + 1), new Location(world("world"), 0.5, 64, 0.5));
        players.put(p.getUniqueId(), p);
        names.set(p.getUniqueId().toString(), name);
        names.save(new File(folder, "usercache.yml"));
        print(name + " joined the game");
        callEvent(new PlayerJoinEvent(p));
        return p;
    }

    public void quit(Player p) {
        callEvent(new PlayerQuitEvent(p));
        players.remove(p.getUniqueId());
        print(p.getName() + " left the game");
    }

    public void callEvent(Event event) {
        pluginManager.callEvent(event);
    }

    /** Runs a command of an enabled plug-in; an unknown one is told to the sender. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        PluginCommand command = null;
        for (Plugin p : pluginManager.getPlugins()) {
            if (p.isEnabled() && p instanceof JavaPlugin && command == null) command = ((JavaPlugin) p).getCommand(parts[0]);
        }
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command: " + commandLine);
            return false;
        }
        try {
            command.getExecutor().onCommand(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (Throwable t) {
            logger.log(Level.SEVERE, "Unhandled exception executing command '" + commandLine + "' in plugin " + command.getPlugin().getName(), t);
        }
        return true;
    }

    public int broadcastMessage(String message) {
        print("[Broadcast] " + message);
        return players.size();
    }

    /** Queues a task for the main thread, first due delay ticks from now; a period of 0 or less runs it once. */
    public BukkitTask schedule(Plugin plugin, Runnable runnable, long delay, long period) {
        check(plugin);
        synchronized (tasks) {
            Task t = new Task(plugin, runnable, ++taskIds, currentTick + Math.max(0, delay), period);
            tasks.add(t);
            return t;
        }
    }

    /** Runs the task on a thread other than the main one. */
    public BukkitTask runAsync(Plugin plugin, Runnable runnable) {
        check(plugin);
        Task t = new Task(plugin, runnable, 0, 0, 0);
        pendingAsync.incrementAndGet();
        async.execute(() -> {
            try {
                if (!t.cancelled) runnable.run();
            } catch (Throwable e) {
                logger.log(Level.WARNING, "Task of " + plugin.getName() + " generated an exception", e);
            } finally {
                pendingAsync.decrementAndGet();
            }
        });
        return t;
    }

    private static void check(Plugin plugin) {
        if (plugin == null) throw new IllegalArgumentException("Plugin cannot be null");
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register task while disabled");
    }

    public void cancelTasks(Plugin plugin) {
        synchronized (tasks) {
            tasks.removeIf(t -> t.plugin == plugin);
        }
    }

    public long getCurrentTick() { return currentTick; }

    /**
     * One tick of the main thread: first lets the tasks running off it finish (so a test's steps
     * are repeatable), then runs the tasks that are due, in the order they were due.
     */
    public void tick() throws InterruptedException {
        awaitAsync();
        currentTick++;
        List<Task> due = new ArrayList<>();
        synchronized (tasks) {
            for (Task t : tasks) {
                if (!t.cancelled && t.next <= currentTick) due.add(t);
            }
        }
        due.sort((a, b) -> a.next != b.next ? Long.compare(a.next, b.next) : Long.compare(a.id, b.id));
        for (Task t : due) {
            if (t.cancelled) continue;
            if (t.period > 0) t.next = currentTick + t.period;
            else t.cancelled = true;
            try {
                t.runnable.run();
            } catch (Throwable e) {
                logger.log(Level.WARNING, "Task of " + t.plugin.getName() + " generated an exception", e);
            }
        }
        synchronized (tasks) {
            tasks.removeIf(t -> t.cancelled);
        }
    }

    private void awaitAsync() throws InterruptedException {
        for (int i = 0; pendingAsync.get() > 0 && i < 10000; i++) Thread.sleep(1);
    }

    public void tick(int ticks) throws InterruptedException {
        for (int i = 0; i < ticks; i++) tick();
    }

    /** Disables the plug-ins, as a server does when it stops. */
    public void stop() throws InterruptedException {
        awaitAsync();
        for (Plugin p : new ArrayList<>(pluginManager.getPlugins())) pluginManager.disablePlugin(p);
        async.shutdown();
        print("Server stopped");
    }
}
