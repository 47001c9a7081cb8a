/*
 * Checks the per-player stats kept in UserData YAML files named by each player's offline UUID. A
 * first join writes zero counts, and counts saved before start are shown by /boxing stats and by
 * the boxing placeholders. The saved Username follows the joining name even after a match updates
 * the file, and another player's stats are found by name regardless of case.
 */
package me.Torveza.Boxing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/** Stats kept in UserData files (Storage.Type LOCAL, the default). */
class StatsTest extends ServerTestBase {

    @Test
    void joiningMakesAFileWithZeroCounts() throws Exception {
        start();
        player("Alice", "say Alice /boxing stats");
        YamlConfiguration alice = stats("Alice");
        assertEquals("Alice", alice.getString("Username"));
        assertEquals(List.of(0, 0, 0), List.of(alice.getInt("wins"), alice.getInt("losses"), alice.getInt("times_played")));
        // The reply is the third to sixth output lines; the first two come before it.
        assertEquals(List.of("[Alice] [Boxing] Below are your stats!", "[Alice] Wins: 0", "[Alice] Losses: 0", "[Alice] Times Played: 0"),
                out().subList(2, 6));
    }

    @Test
    void storedCountsAreReadAtStartAndTheNameRefreshedOnJoin() throws Exception {
        YamlConfiguration old = new YamlConfiguration();
        old.set("Username", "OldName");
        old.set("wins", 4);
        old.set("losses", 2);
        old.set("times_played", 6);
        // Saved before start() under Alice's offline UUID, so the plug-in reads it as her file
        // when it starts.
        old.save(data("UserData/" + org.bukkit.entity.Player.offlineUUID("Alice") + ".yml"));
        start();
        player("Alice", "say Alice /boxing stats", "papi Alice %boxing_wins% %boxing_losses% %boxing_times_played% %boxing_rank%");
        List<String> out = out();
        has(out, "[Alice] Wins: 4");
        has(out, "[Alice] Times Played: 6");
        // The rank placeholder comes back as written, so the expansion gives no value for it while
        // the other three are filled.
        has(out, "4 2 6 %boxing_rank%");
        assertEquals("Alice", stats("Alice").getString("Username"));
        assertEquals(4, stats("Alice").getInt("wins"));
    }

    @Test
    void aRefreshedNameOutlastsTheNextMatch() throws Exception {
        YamlConfiguration old = new YamlConfiguration();
        old.set("Username", "OldName");
        old.save(data("UserData/" + org.bukkit.entity.Player.offlineUUID("Alice") + ".yml"));
        queue("h1", "h2", "Intermission-Time", 0);
        ticks(25);
        run("hit Bob Alice", "hit Bob Alice");
        // A loss count of 1 shows the two hits ended the match, and Username stays Alice rather
        // than OldName after that write.
        assertEquals(List.of("Alice", 1), List.of(stats("Alice").getString("Username"), stats("Alice").getInt("losses")));
    }

    @Test
    void statsOfAnotherPlayerAnswerOnce() throws Exception {
        queue("h1", "h2", "Intermission-Time", 0);
        ticks(25);
        run("hit Bob Alice", "hit Bob Alice", "perm Alice boxing.command.boxing.stats", "perm Alice boxing.command.boxing.stats.other");
        // Discarded so that the equality below covers only the replies that follow.
        out();
        run("say Alice /boxing stats bob", "say Alice /boxing stats Nobody");
        run("papi Bob %boxing_wins%/%boxing_times_played%");
        assertEquals(List.of("[Alice] [Boxing] Below are Bob's stats!", "[Alice] Wins: 1", "[Alice] Losses: 0", "[Alice] Times Played: 1",
                "[Alice] [Boxing] That player does not exist!", "1/1"), out());
    }
}
