/*
 * Starts the Boxing plug-in on an empty server folder and checks what it writes: default Settings,
 * Messages and Arenas files and a UserData folder. It then checks how /boxing answers a player
 * with the base permission, the console, and a player holding only the help permission.
 */
package me.Torveza.Boxing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class StartTest extends ServerTestBase {

    @Test
    void enableWritesTheDefaultConfigsAndAnswersBoxing() throws Exception {
        start();
        assertTrue(server.getPluginManager().getPlugin("Boxing").isEnabled());
        assertEquals("LOCAL", yaml("Settings.yml").getString("Storage.Type"));
        assertEquals(1.0, yaml("Settings.yml").getDouble("Damage-Per-Hit"));
        assertEquals("&7[&aBoxing&7]", yaml("Messages.yml").getString("Prefix"));
        assertTrue(yaml("Arenas.yml").getConfigurationSection("Arenas").getKeys(false).isEmpty());
        assertTrue(data("UserData").isDirectory());

        run("join Alice", "perm Alice boxing.command.boxing", "say Alice /boxing", "boxing");
        List<String> out = out();
        has(out, "[Alice] [Boxing] Running on version 1.0.0");
        has(out, "[Alice] Use /boxing help for a list of commands!");
        has(out, "[Console] [Boxing] You must be a player to perform this command.");
    }

    @Test
    void aPlayerWithoutTheBasePermissionIsRefused() throws Exception {
        start();
        // Only the help node is granted, so the expected refusal shows that /boxing help also
        // requires boxing.command.boxing.
        run("join Alice", "perm Alice boxing.command.boxing.help", "say Alice /boxing help");
        has(out(), "[Alice] [Boxing] You do not have permission for this command.");
    }
}
