package me.Torveza.Boxing;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * Starts the stand-in server on a temporary folder, which loads the plug-in from plugin.yml, and
 * reaches the plug-in only as the server does: console lines in, printed lines and files out.
 */
abstract class ServerTestBase {
    @TempDir
    File dir;
    Server server;
    private Console console;
    private int seen;

    Server start() throws Exception {
        server = new Server(dir);
        console = new Console(server);
        return server;
    }

    @AfterEach
    void stop() throws Exception {
        if (server != null) server.stop();
    }

    File data(String name) {
        return new File(dir, "plugins/Boxing/" + name);
    }

    YamlConfiguration yaml(String name) {
        return YamlConfiguration.loadConfiguration(data(name));
    }

    /** Runs console lines, then lets the server tick three times so async answers arrive. */
    void run(String... lines) throws Exception {
        for (String line : lines) console.line(line);
        server.tick(3);
    }

    void ticks(int ticks) throws Exception {
        server.tick(ticks);
    }

    /** The lines printed since the last call. */
    List<String> out() {
        List<String> lines = List.copyOf(server.output.subList(seen, server.output.size()));
        seen = server.output.size();
        return lines;
    }

    static void has(List<String> lines, String line) {
        assertTrue(lines.contains(line), "expected «" + line + "» in " + lines);
    }

    /** Writes keys of Settings.yml before the start; the plug-in keeps the values it finds. */
    void settings(Object... pairs) throws Exception {
        YamlConfiguration settings = yaml("Settings.yml");
        for (int i = 0; i < pairs.length; i += 2) settings.set((String) pairs[i], pairs[i + 1]);
        settings.save(data("Settings.yml"));
    }

    /** A player who may use /boxing, join queues and see stats. */
    void player(String name, String... lines) throws Exception {
        run("join " + name, "perm " + name + " boxing.command.boxing", "perm " + name + " boxing.command.boxing.joinqueue",
                "perm " + name + " boxing.command.boxing.stats");
        run(lines);
    }

    YamlConfiguration stats(String name) {
        return yaml("UserData/" + org.bukkit.entity.Player.offlineUUID(name) + ".yml");
    }

    /** Starts with an enabled arena ring made by the op Admin: A at x 10, B at x -10, END at z 20. */
    void ring() throws Exception {
        start();
        run("join Admin", "op Admin", "say Admin /boxing create ring",
                "move Admin world 10 64 0", "say Admin /boxing setlocation ring A",
                "move Admin world -10 64 0", "say Admin /boxing setlocation ring B",
                "move Admin world 0 64 20", "say Admin /boxing setlocation ring END",
                "say Admin /boxing enable ring");
    }

    /** Alice and Bob, from these addresses, queue for ring with these arena keys set; hits deal 10. */
    void queue(String aliceAddress, String bobAddress, Object... arena) throws Exception {
        settings("Damage-Per-Hit", 10.0);
        ring();
        set(arena);
        run("join Alice " + aliceAddress, "join Bob " + bobAddress);
        for (String p : new String[] {"Alice", "Bob"}) {
            run("perm " + p + " boxing.command.boxing", "perm " + p + " boxing.command.boxing.joinqueue");
        }
        run("give Bob bread 3", "wear Bob iron_helmet", "say Alice /boxing join ring", "say Bob /boxing join ring");
    }

    /** Sets keys of the arena ring in Arenas.yml and has Admin reload it. */
    void set(Object... pairs) throws Exception {
        YamlConfiguration arenas = yaml("Arenas.yml");
        for (int i = 0; i < pairs.length; i += 2) arenas.set("Arenas.ring." + pairs[i], pairs[i + 1]);
        arenas.save(data("Arenas.yml"));
        run("say Admin /boxing reload");
    }
}
