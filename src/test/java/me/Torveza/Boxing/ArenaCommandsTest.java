/*
 * Drives the /boxing subcommands through console lines, then checks both the chat replies and what
 * the plug-in saved to Arenas.yml. Most tests begin with ring(), which leaves an enabled arena
 * ring made by the op Admin. out() returns only the lines printed since its last call, so a check
 * after a second run() sees just that run's replies. yaml() re-reads the file on each call, so
 * each check sees what has been saved up to that point.
 */
package me.Torveza.Boxing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class ArenaCommandsTest extends ServerTestBase {

    @Test
    void helpListsTheSubcommands() throws Exception {
        start();
        run("join Admin", "op Admin", "say Admin /boxing help");
        List<String> out = out();
        has(out, "[Admin] [Boxing] Available Commands:");
        has(out, "[Admin] [Boxing] /boxing join <arena-name> - Joins the arena queue.");
        // The count takes in every line that carries Admin's prefix, the header included, so
        // adding or dropping a help line changes the expected ten.
        assertEquals(10, out.stream().filter(l -> l.startsWith("[Admin] [Boxing] ")).count());
    }

    @Test
    void createWritesADisabledArenaWithDefaults() throws Exception {
        start();
        // The first create has no name and only prints usage, and the third repeats the name and
        // is refused, so only the second writes an arena.
        run("join Admin", "op Admin", "say Admin /boxing create", "say Admin /boxing create ring", "say Admin /boxing create ring");
        List<String> out = out();
        has(out, "[Admin] [Boxing] Usage: /boxing create <arena name>");
        has(out, "[Admin] [Boxing] Arena created!");
        has(out, "[Admin] [Boxing] That arena already exists!");
        YamlConfiguration arenas = yaml("Arenas.yml");
        assertFalse(arenas.getBoolean("Arenas.ring.Enabled"));
        // A new arena is written disabled, with these timing and broadcast defaults and an empty
        // list of blocked commands.
        assertEquals(5, arenas.getInt("Arenas.ring.Intermission-Time"));
        assertEquals(60, arenas.getInt("Arenas.ring.Match-Time"));
        assertEquals("30,10,5,3,2,1", arenas.getString("Arenas.ring.Broadcast-Match-Time"));
        assertEquals(List.of(), arenas.get("Arenas.ring.Disabled-Commands"));
    }

    @Test
    void setLocationStoresWhereThePlayerStands() throws Exception {
        start();
        // Admin stands at x 3.5, y 70, z -2 with yaw 90 and pitch 10. Lower-case b is accepted and
        // stored under the key B. Then pit does not exist, C is not a location name, and the last
        // line lacks the location.
        run("join Admin", "op Admin", "say Admin /boxing create ring", "move Admin world 3.5 70 -2 90 10",
                "say Admin /boxing setlocation ring b", "say Admin /boxing setlocation pit A",
                "say Admin /boxing setlocation ring C", "say Admin /boxing setlocation ring");
        List<String> out = out();
        has(out, "[Admin] [Boxing] Location b set!");
        has(out, "[Admin] [Boxing] That arena does not exist!");
        has(out, "[Admin] [Boxing] You may only use A, B, or End as a location!");
        has(out, "[Admin] [Boxing] Usage: /boxing setlocation <arena name> <A,B,End>");
        YamlConfiguration arenas = yaml("Arenas.yml");
        assertEquals("world", arenas.getString("Arenas.ring.Location.B.World-Name"));
        assertEquals(3.5, arenas.getDouble("Arenas.ring.Location.B.X"));
        assertEquals(70, arenas.getDouble("Arenas.ring.Location.B.Y"));
        assertEquals(-2, arenas.getDouble("Arenas.ring.Location.B.Z"));
        assertEquals(90, arenas.getDouble("Arenas.ring.Location.B.Yaw"));
        assertEquals(10, arenas.getDouble("Arenas.ring.Location.B.Pitch"));
    }

    @Test
    void enableNeedsTheThreeLocationsAndDisableStopsJoins() throws Exception {
        start();
        // Only A and B are set at first, so enable is refused and Enabled stays false; enable pit
        // fails because no such arena exists.
        run("join Admin", "op Admin", "say Admin /boxing create ring", "say Admin /boxing setlocation ring A",
                "say Admin /boxing setlocation ring B", "say Admin /boxing enable ring", "say Admin /boxing enable pit");
        List<String> out = out();
        has(out, "[Admin] [Boxing] You must set locations A, B, and END before you can enable the arena.");
        has(out, "[Admin] [Boxing] That arena does not exist!");
        assertFalse(yaml("Arenas.yml").getBoolean("Arenas.ring.Enabled"));

        // END is given in lower case and is still accepted, after which enable succeeds.
        run("say Admin /boxing setlocation ring end", "say Admin /boxing enable ring");
        has(out(), "[Admin] [Boxing] Arena enabled!");
        assertTrue(yaml("Arenas.yml").getBoolean("Arenas.ring.Enabled"));

        // Once the arena is disabled, a join gets the disabled reply instead of a place in the
        // queue.
        run("say Admin /boxing disable ring", "say Admin /boxing join ring");
        out = out();
        has(out, "[Admin] [Boxing] Arena disabled!");
        has(out, "[Admin] [Boxing] That arena is disabled!");
        assertFalse(yaml("Arenas.yml").getBoolean("Arenas.ring.Enabled"));
    }

    @Test
    void deleteRemovesTheArenaAndItsSigns() throws Exception {
        ring();
        // A join sign for ring exists before the delete. After the second delete finds nothing,
        // the join reports a missing arena, and no printed line mentions a queue.
        run("place world 0 64 5 sign", "sign Admin world 0 64 5 [boxing]|join|ring|", "say Admin /boxing delete ring",
                "say Admin /boxing delete ring", "say Admin /boxing join ring");
        List<String> out = out();
        has(out, "[Admin] [Boxing] Arena deleted!");
        has(out, "[Admin] [Boxing] That arena does not exist!");
        assertNull(yaml("Arenas.yml").get("Arenas.ring"));
        assertFalse(out.stream().anyMatch(l -> l.contains("queue")));
    }

    @Test
    void reloadReadsTheConfigsFromDisk() throws Exception {
        ring();
        // The new prefix is saved to Messages.yml first, and set() then writes Enabled false and
        // runs /boxing reload. That is why the reload reply already carries [Ring] and the
        // following join finds the arena disabled.
        YamlConfiguration messages = yaml("Messages.yml");
        messages.set("Prefix", "[Ring]");
        messages.save(data("Messages.yml"));
        set("Enabled", false);
        has(out(), "[Admin] [Ring] Reloaded configs and updated signs.");
        run("say Admin /boxing join ring");
        has(out(), "[Admin] [Ring] That arena is disabled!");
    }

    @Test
    void joinQueuesAndTheSameCommandLeaves() throws Exception {
        ring();
        // Repeating the same join toggles membership. The second join leaves, pit is unknown, and
        // the fourth joins again at #1 because the queue had emptied, so Admin then comes in at
        // #2.
        player("Alice", "say Alice /boxing join ring", "say Alice /boxing join ring", "say Alice /boxing join pit",
                "say Alice /boxing join ring", "say Admin /boxing join ring");
        List<String> out = out();
        assertEquals(List.of("[Alice] [Boxing] You have joined the ring queue. You are #1 in queue.",
                "[Alice] [Boxing] You have left the ring queue.",
                "[Alice] [Boxing] That arena does not exist!",
                "[Alice] [Boxing] You have joined the ring queue. You are #1 in queue.",
                "[Admin] [Boxing] You have joined the ring queue. You are #2 in queue."),
                out.stream().filter(l -> l.contains("queue") || l.contains("exist")).toList());
    }

    @Test
    void eachSubcommandChecksItsOwnPermission() throws Exception {
        ring();
        // player() gives Alice only the base, join and stats permissions. Even so, each of these
        // eight subcommands gets the permission reply, stats for another player included, and the
        // refused disable and delete leave the arena enabled.
        player("Alice", "say Alice /boxing create pit", "say Alice /boxing setlocation ring A", "say Alice /boxing enable ring",
                "say Alice /boxing disable ring", "say Alice /boxing delete ring", "say Alice /boxing reload", "say Alice /boxing help",
                "say Alice /boxing stats Admin");
        assertEquals(8, out().stream().filter(l -> l.equals("[Alice] [Boxing] You do not have permission for this command.")).count());
        assertTrue(yaml("Arenas.yml").getBoolean("Arenas.ring.Enabled"));
    }
}
