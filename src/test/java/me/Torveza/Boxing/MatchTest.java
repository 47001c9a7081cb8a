/*
 * Plays whole matches in arena ring through console lines and server ticks, then checks
 * broadcasts, positions, health, items and the per-player stats files. queue() sets Damage-Per-Hit
 * to 10 and the given arena keys before two players join from the given addresses, so two hits
 * finish a player at full health 20. show prints a player's place, game mode, health, inventory
 * and armor.
 */
package me.Torveza.Boxing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class MatchTest extends ServerTestBase {

    @Test
    void aMatchPlaysOutUntilAKillingHit() throws Exception {
        // The intermission command fills %playerA% with Alice and the end command fills %playerB%
        // with Bob. The server knows neither command, so the Unknown command lines are what prove
        // they ran.
        queue("h1", "h2", "Intermission-Time", 1, "Match-Time", 30, "Broadcast-Match-Time", "30,29",
                "Intermission.Console-Commands", List.of("kit %playerA%"), "End.Console-Commands", List.of("reward %playerB%"),
                "Disabled-Commands", List.of("spawn"));
        // During intermission Bob's move to x 0 is cancelled and he stays at B (x -10). Alice's
        // move keeps her at A and only turns her head, which is still allowed.
        run("move Bob world 0 64 0", "move Alice world 10 64 0 45 20", "show Bob", "show Alice");
        List<String> out = out();
        has(out, "[Console] Unknown command: kit Alice");
        has(out, "[Bob] [Boxing] Welcome to the ring arena! Get ready to FIGHT!");
        has(out, "Bob: world -10.0 64.0 0.0 0.0 0.0, SURVIVAL, health 20.0, inventory [], armor []");
        has(out, "Alice: world 10.0 64.0 0.0 45.0 20.0, SURVIVAL, health 20.0, inventory [], armor []");

        // Forty ticks cover the one-second intermission, with its countdown of 1 and FIGHT!, plus
        // the first broadcast second, 30.
        ticks(40);
        // One hit of 10 leaves Bob at 10, and the heal of 5 does not take effect. /spawn is
        // blocked and never reaches the console, while /boxing still answers.
        run("hit Alice Bob", "heal Bob 5", "show Bob", "say Bob /spawn", "say Bob /boxing");
        out = out();
        has(out, "[Bob] 1");
        has(out, "[Bob] FIGHT!");
        has(out, "[Broadcast] [Boxing] 30 seconds left.");
        has(out, "Bob: world -10.0 64.0 0.0 0.0 0.0, SURVIVAL, health 10.0, inventory [], armor []");
        has(out, "[Bob] [Boxing] This command is disabled while boxing.");
        assertFalse(out.contains("[Console] Unknown command: spawn"));
        has(out, "[Bob] [Boxing] Running on version 1.0.0");

        run("hit Alice Bob", "show Bob", "show Alice");
        out = out();
        // The winner is announced with one of two lines, so the test accepts either.
        assertTrue(out.contains("[Broadcast] [Boxing] Alice is the new Bruce Lee!") || out.contains("[Broadcast] [Boxing] Alice! Winnah Winnah Chicken Dinnah!"), out.toString());
        has(out, "[Console] Unknown command: reward Bob");
        // Both end up at END with 20 health, and Bob gets back the bread and helmet that were gone
        // from him during the match.
        has(out, "Bob: world 0.0 64.0 20.0 0.0 0.0, SURVIVAL, health 20.0, inventory [3 bread], armor [1 iron_helmet]");
        has(out, "Alice: world 0.0 64.0 20.0 0.0 0.0, SURVIVAL, health 20.0, inventory [], armor []");
        // The list holds Alice's wins, losses and matches played, then Bob's: one win, one loss
        // and one match each.
        assertEquals(List.of(1, 0, 1, 0, 1, 1), List.of(stats("Alice").getInt("wins"), stats("Alice").getInt("losses"),
                stats("Alice").getInt("times_played"), stats("Bob").getInt("wins"), stats("Bob").getInt("losses"), stats("Bob").getInt("times_played")));

        // Both tasks stop with the match: no more broadcasts, and moving and regaining are free again.
        ticks(40);
        run("move Bob world 1 64 20", "heal Bob 5", "show Bob");
        out = out();
        assertFalse(out.stream().anyMatch(l -> l.contains("seconds left") || l.contains("exception")), out.toString());
        has(out, "Bob: world 1.0 64.0 20.0 0.0 0.0, SURVIVAL, health 20.0, inventory [3 bread], armor [1 iron_helmet]");
    }

    @Test
    void runningOutOfTimeEndsWithNoWinnerAndNoStats() throws Exception {
        // With no intermission and a two-second match, the broadcast at 1 second comes and then
        // the timeout. No times_played is counted, and no printed line mentions an exception.
        queue("h1", "h2", "Intermission-Time", 0, "Match-Time", 2, "Broadcast-Match-Time", "1");
        ticks(80);
        List<String> out = out();
        has(out, "[Broadcast] [Boxing] 1 seconds left.");
        has(out, "[Broadcast] [Boxing] The ring arena has ended with no winner :(");
        assertEquals(0, stats("Alice").getInt("times_played"));
        assertFalse(out.stream().anyMatch(l -> l.contains("exception")), out.toString());
    }

    @Test
    void aFighterWhoQuitsLosesAndADonatorWinsWithTheDonatorList() throws Exception {
        queue("h1", "h2", "Intermission-Time", 0);
        // Alice quits mid-match and is given the loss. Bob holds boxing.donator, so his win is
        // announced with a line from the donator list.
        run("perm Bob boxing.donator", "quit Alice");
        List<String> out = out();
        assertTrue(out.contains("[Broadcast] [Boxing] Bob is pay to win!") || out.contains("[Broadcast] [Boxing] Bob! won because they have vip rank lol!"), out.toString());
        assertEquals(1, stats("Alice").getInt("losses"));
        assertEquals(1, stats("Bob").getInt("wins"));
    }

    @Test
    void playersOnOneAddressPlayWithoutStats() throws Exception {
        // Both players join from the address home, so the alt check turns stats off. Bob still
        // wins with two hits, but no win or loss is written.
        queue("home", "home", "Intermission-Time", 0);
        ticks(25);
        run("hit Bob Alice", "hit Bob Alice");
        List<String> out = out();
        has(out, "[Alice] [Boxing] Alt Detected, stats have been disabled.");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Broadcast] [Boxing] Bob")), out.toString());
        assertEquals(0, stats("Bob").getInt("wins"));
        assertEquals(0, stats("Alice").getInt("losses"));
    }

    @Test
    void theNextPairStartsFiveSecondsAfterAMatch() throws Exception {
        // Carol and Dave queue behind the fighters. Counting from the killing hit, Carol has no
        // welcome after 93 ticks but has one by 103, which fits a wait of 100 ticks at 20 per
        // second.
        queue("h1", "h2", "Intermission-Time", 0);
        player("Carol", "say Carol /boxing join ring");
        player("Dave", "say Dave /boxing join ring");
        ticks(25);
        run("hit Alice Bob", "hit Alice Bob");
        ticks(90);
        assertFalse(out().contains("[Carol] [Boxing] Welcome to the ring arena! Get ready to FIGHT!"));
        ticks(10);
        has(out(), "[Carol] [Boxing] Welcome to the ring arena! Get ready to FIGHT!");
    }
}
