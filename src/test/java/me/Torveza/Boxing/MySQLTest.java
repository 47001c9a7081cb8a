/*
 * Runs matches while stats are kept in the user_stats table, then checks the rows directly over
 * JDBC. Before each test the table is dropped and Settings.yml is written with the database
 * details. start() runs later, inside queue() or the test itself, so the plug-in finds these
 * settings when it loads. rows() reduces every row, ordered by username, to name, wins, losses and
 * times played.
 */
package me.Torveza.Boxing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Stats kept in MySQL (Storage.Type MYSQL), against the local MariaDB server that .ci/mariadb sets
 * up: database boxing, user boxing, password boxing.
 */
class MySQLTest extends ServerTestBase {

    /**
     * Opens a new connection on each call, and each caller closes it with try-with-resources.
     */
    static Connection db() throws Exception {
        return DriverManager.getConnection("jdbc:mysql://localhost:3306/boxing", "boxing", "boxing");
    }

    static List<String> rows() throws Exception {
        List<String> rows = new ArrayList<>();
        try (Connection c = db(); ResultSet rs = c.createStatement().executeQuery("SELECT * FROM user_stats ORDER BY username")) {
            while (rs.next()) rows.add(rs.getString("username") + " " + rs.getInt("wins") + " " + rs.getInt("losses") + " " + rs.getInt("times_played"));
        }
        return rows;
    }

    @BeforeEach
    void mysql() throws Exception {
        try (Connection c = db()) {
            // Dropping the table means each test starts with no rows left over from the one
            // before.
            c.createStatement().executeUpdate("DROP TABLE IF EXISTS user_stats");
        }
        settings("Storage.Type", "MYSQL", "Storage.MySQL.Host", "localhost", "Storage.MySQL.Port", 3306, "Storage.MySQL.Database", "boxing",
                "Storage.MySQL.Username", "boxing", "Storage.MySQL.Password", "boxing");
    }

    @Test
    void joinMakesOrRenamesTheRowAndMatchesCountInIt() throws Exception {
        try (Connection c = db()) {
            // A row is created under Bob's offline UUID with an old name and 3 wins. Joining has
            // to keep those wins and rewrite the name, while Admin and Alice get new rows at zero.
            c.createStatement().executeUpdate("CREATE TABLE user_stats (uuid varchar(40), username VARCHAR(17), wins int, losses int, times_played int, PRIMARY KEY(uuid))");
            c.createStatement().executeUpdate("INSERT INTO user_stats VALUES ('" + org.bukkit.entity.Player.offlineUUID("Bob") + "', 'OldName', 3, 0, 0)");
        }
        queue("h1", "h2", "Intermission-Time", 0);
        // A stone with a skull on top, and a wall sign facing west on its x 4 side, so that a wins
        // sign can be made there later.
        run("place world 5 65 5 stone", "place world 5 66 5 skull", "place world 4 65 5 wall_sign west");
        assertEquals(List.of("Admin 0 0 0", "Alice 0 0 0", "Bob 3 0 0"), rows());

        ticks(25);
        // Bob's two hits end the match, giving Alice a loss and a match played and raising Bob's
        // wins from 3 to 4. Alice then gets both stats permissions, and Admin writes a Top Wins #1
        // sign.
        run("hit Bob Alice", "hit Bob Alice", "perm Alice boxing.command.boxing.stats", "perm Alice boxing.command.boxing.stats.other",
                "sign Admin world 4 65 5 [boxing]|wins|ring|1");
        assertEquals(List.of("Admin 0 0 0", "Alice 0 1 1", "Bob 4 0 1"), rows());
        out();
        // Looking up stats by name ignores case, so bob finds Bob, while an unknown name is
        // refused. The sign and the skull on the stone both show Bob.
        run("say Alice /boxing stats", "say Alice /boxing stats bob", "say Alice /boxing stats Nobody");
        run("look world 4 65 5", "look world 5 66 5");
        assertEquals(List.of("[Alice] [Boxing] Below are your stats!", "[Alice] Wins: 0", "[Alice] Losses: 1", "[Alice] Times Played: 1",
                "[Alice] [Boxing] Below are Bob's stats!", "[Alice] Wins: 4", "[Alice] Losses: 0", "[Alice] Times Played: 1",
                "[Alice] [Boxing] That player does not exist!",
                "look world 4 65 5 -> wall_sign: Boxing | Top Wins #1 | Bob | 4", "look world 5 66 5 -> skull: Bob"), out());
    }

    @Test
    void aWrongPasswordLogsTheErrorAndDisablesThePlugin() throws Exception {
        // Only this setting changes, so the connection fails at start. Console output is captured
        // around start() alone and System.out is restored even if start() throws. Afterwards the
        // plug-in is disabled and /boxing is unknown.
        settings("Storage.MySQL.Password", "wrong");
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            start();
        } finally {
            System.setOut(console);
        }
        assertTrue(printed.toString().contains("Access denied for user 'boxing'"), printed.toString());
        assertFalse(server.getPluginManager().getPlugin("Boxing").isEnabled());
        run("join Alice", "op Alice", "say Alice /boxing");
        has(out(), "[Alice] Unknown command: boxing");
    }
}
