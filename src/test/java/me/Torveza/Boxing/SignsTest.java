/*
 * Creates, clicks, breaks and reloads boxing signs for arena ring, then reads them back with the
 * look console line. look prints a block's kind followed by its four sign lines, or a skull's
 * owner. sign() places a standing sign at x, 64, 0, writes the |-separated lines as Admin and
 * returns what look shows. Each sign kind is stored in Arenas.yml under Location.Sign, in entries
 * keyed by index, and several tests read these back.
 */
package me.Torveza.Boxing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class SignsTest extends ServerTestBase {

    /** The sign's lines, or the skull's owner, at x 64 z in world. */
    String look(int x, int z) throws Exception {
        return look(x + " 64 " + z);
    }

    String look(String xyz) throws Exception {
        run("look world " + xyz);
        String seen = "look world " + xyz + " -> ";
        // Only the first printed line with this look prefix counts, and orElseThrow fails the test
        // if look printed nothing.
        return out().stream().filter(l -> l.startsWith(seen)).findFirst().orElseThrow().substring(seen.length());
    }

    /** Admin writes these lines on a new sign at x 64 0. */
    String sign(int x, String lines) throws Exception {
        run("place world " + x + " 64 0 sign", "sign Admin world " + x + " 64 0 " + lines);
        return look(x, 0);
    }

    @Test
    void signsOfEachKindAreMadeAndStored() throws Exception {
        ring();
        // The first line matches [boxing] in any letter case. Join signs show the queue size and
        // status signs the arena state. With one known player, stats places 2 to 4 keep %username%
        // and %value%, and "times played" selects the Times Played kind.
        assertEquals("sign: Boxing | Join Queue | 0 in queue | ", sign(1, "[boxing]|join|ring|"));
        assertEquals("sign: Boxing |  | Waiting... | ", sign(2, "[Boxing]|status|ring|"));
        assertEquals("sign: Boxing | Top Wins #3 | %username% | %value%", sign(3, "[boxing]|wins|ring|3"));
        assertEquals("sign: Boxing | Top Losses #2 | %username% | %value%", sign(4, "[boxing]|losses|ring|2"));
        assertEquals("sign: Boxing | Times Played #4 | %username% | %value%", sign(5, "[boxing]|times played|ring|4"));
        YamlConfiguration arenas = yaml("Arenas.yml");
        // Each kind gets its own section whose first entry is index 0, holding the world, the
        // coordinates and, for stats signs, the place.
        assertEquals(1, arenas.getInt("Arenas.ring.Location.Sign.Join.0.X"));
        assertEquals("world", arenas.getString("Arenas.ring.Location.Sign.Status.0.World"));
        assertEquals(3, arenas.getInt("Arenas.ring.Location.Sign.Stats.Wins.0.Place"));
        assertEquals(64, arenas.getInt("Arenas.ring.Location.Sign.Stats.Losses.0.Y"));
        assertEquals(5, arenas.getInt("Arenas.ring.Location.Sign.Stats.Times-Played.0.X"));
        assertEquals(5, server.output.stream().filter(l -> l.equals("[Admin] [Boxing] Sign Created!")).count());
    }

    @Test
    void wrongSignsAreRefused() throws Exception {
        ring();
        // Each bad sign has its lines replaced by a hint: a missing arena name, an unknown arena,
        // a missing place, and a place that is not a number. Each one prints the invalid-sign
        // reply once.
        assertEquals("sign: Boxing | join | arena-name | ", sign(1, "[boxing]|join||"));
        assertEquals("sign: Boxing | status | Invalid Arena | Name", sign(2, "[boxing]|status|pit|"));
        assertEquals("sign: Boxing | wins | arena-name | placement", sign(3, "[boxing]|wins|ring|"));
        assertEquals("sign: Boxing | losses | Placement Must | Be Numeric", sign(4, "[boxing]|losses|ring|two"));
        assertEquals(4, server.output.stream().filter(l -> l.equals("[Admin] [Boxing] Invalid sign! Check syntax!")).count());
        player("Alice");
        // A player without the sign permission is refused, the sign is left blank, and no Sign
        // section is written at all.
        run("place world 6 64 0 sign", "sign Alice world 6 64 0 [boxing]|join|ring|");
        has(out(), "[Alice] [Boxing] You cannot create this sign.");
        assertEquals("sign:  |  |  | ", look(6, 0));
        assertNull(yaml("Arenas.yml").get("Arenas.ring.Location.Sign"));
    }

    @Test
    void clickingAJoinSignJoinsTheQueue() throws Exception {
        ring();
        sign(1, "[boxing]|join|ring|");
        // The plain click joins and the left click on the same sign leaves. The click at x 2 hits
        // no sign and prints nothing.
        player("Alice", "click Alice world 1 64 0", "click Alice world 1 64 0 left", "click Alice world 2 64 0");
        List<String> out = out();
        assertEquals(List.of("[Alice] [Boxing] You have joined the ring queue. You are #1 in queue.", "[Alice] [Boxing] You have left the ring queue."),
                out.stream().filter(l -> l.startsWith("[Alice]")).toList());
    }

    @Test
    void breakingAStoredSignRemovesItOnlyWithPermission() throws Exception {
        ring();
        sign(1, "[boxing]|join|ring|");
        sign(2, "[boxing]|status|ring|");
        // Alice cannot break the stored sign, so it stays. Admin breaks both signs, after which
        // the Join and Status sections remain but hold no entries.
        player("Alice", "break Alice world 1 64 0");
        has(out(), "[Alice] [Boxing] You cannot delete this sign.");
        assertEquals("sign: Boxing | Join Queue | 0 in queue | ", look(1, 0));
        run("break Admin world 2 64 0", "break Admin world 1 64 0");
        assertEquals(2, out().stream().filter(l -> l.equals("[Admin] [Boxing] Sign Deleted!")).count());
        assertEquals("air", look(1, 0));
        YamlConfiguration arenas = yaml("Arenas.yml");
        assertEquals(List.of(), List.copyOf(arenas.getConfigurationSection("Arenas.ring.Location.Sign.Join").getKeys(false)));
        assertEquals(List.of(), List.copyOf(arenas.getConfigurationSection("Arenas.ring.Location.Sign.Status").getKeys(false)));
    }

    @Test
    void aSignMadeAfterABrokenOneKeepsTheOthersEntry() throws Exception {
        ring();
        // After index 0 is broken, one entry is left. The new sign must not overwrite it, so
        // clicking the old sign at x 2 joins and clicking the new one at x 3 leaves.
        sign(1, "[boxing]|join|ring|");
        sign(2, "[boxing]|join|ring|");
        run("break Admin world 1 64 0");
        sign(3, "[boxing]|join|ring|");
        player("Yan", "click Yan world 2 64 0", "click Yan world 3 64 0");
        assertEquals(List.of("[Yan] [Boxing] You have joined the ring queue. You are #1 in queue.", "[Yan] [Boxing] You have left the ring queue."),
                out().stream().filter(l -> l.startsWith("[Yan]")).toList());
    }

    @Test
    void aDisabledArenasStatusSignStaysDisabledAfterAReload() throws Exception {
        ring();
        sign(2, "[boxing]|status|ring|");
        // The reload redraws signs from Arenas.yml, where Enabled is false, so the status sign
        // reads DISABLED and not Waiting...
        run("say Admin /boxing disable ring", "say Admin /boxing reload");
        assertEquals("sign: Boxing |  | DISABLED | ", look(2, 0));
    }

    @Test
    void aStandingStatsSignsHeadIsRightAboveIt() throws Exception {
        ring();
        // With a skull one block above the standing sign, the head shows the top player, here
        // Admin, with 0 wins.
        run("place world 7 65 0 skull");
        assertEquals("sign: Boxing | Top Wins #1 | Admin | 0", sign(7, "[boxing]|wins|ring|1"));
        assertEquals("skull: Admin", look("7 65 0"));
    }

    @Test
    void signsFollowTheGame() throws Exception {
        settings("Damage-Per-Hit", 10.0);
        ring();
        set("Intermission-Time", 1);
        // A wins sign on the east face of a stone at x 0 that has a skull on top, plus a standing
        // losses sign at 9 64 8, both for place 1.
        run("place world 0 63 1 stone", "place world 0 64 1 skull", "place world 1 63 1 wall_sign east",
                "sign Admin world 1 63 1 [boxing]|wins|ring|1", "place world 9 64 8 sign",
                "sign Admin world 9 64 8 [boxing]|losses|ring|1");
        sign(1, "[boxing]|join|ring|");
        sign(2, "[boxing]|status|ring|");
        // Carol joins and then leaves, so the join sign counts 1 and then 0.
        player("Carol", "say Carol /boxing join ring");
        assertEquals("sign: Boxing | Join Queue | 1 in queue | ", look(1, 0));
        run("say Carol /boxing join ring");
        assertEquals("sign: Boxing | Join Queue | 0 in queue | ", look(1, 0));

        run("say Admin /boxing disable ring");
        assertEquals("sign: Boxing |  | DISABLED | ", look(2, 0));
        run("say Admin /boxing enable ring");
        assertEquals("sign: Boxing |  | Waiting... | ", look(2, 0));
        // With two players queued, intermission starts. After 40 ticks the one-second intermission
        // is over and the status sign names the pair.
        player("Alice", "say Alice /boxing join ring");
        player("Bob", "say Bob /boxing join ring");
        assertEquals("sign: Boxing |  | Intermission | ", look(2, 0));
        ticks(40);
        assertEquals("sign: Boxing | Alice | V.S | Bob", look(2, 0));
        // Carol and Dave queue during the match, so the join sign counts 2.
        run("say Carol /boxing join ring");
        player("Dave", "say Dave /boxing join ring");
        assertEquals("sign: Boxing | Join Queue | 2 in queue | ", look(1, 0));
        // Once Alice's two hits end the match, the status goes back to Waiting..., the wins sign
        // and its head show Alice with 1, and the losses sign shows Bob with 1.
        run("hit Alice Bob", "hit Alice Bob");
        assertEquals("sign: Boxing |  | Waiting... | ", look(2, 0));
        assertEquals("wall_sign: Boxing | Top Wins #1 | Alice | 1", look("1 63 1"));
        assertEquals("skull: Alice", look(0, 1));
        assertEquals("sign: Boxing | Top Losses #1 | Bob | 1", look(9, 8));
        // After 100 more ticks the two queued players are pulled in, which empties the queue and
        // starts a new intermission.
        ticks(100);
        assertEquals("sign: Boxing |  | Intermission | ", look(2, 0));
        assertEquals("sign: Boxing | Join Queue | 0 in queue | ", look(1, 0));
    }
}
