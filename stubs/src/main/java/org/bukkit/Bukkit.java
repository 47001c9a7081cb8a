// Stand-in for the Bukkit API (the Minecraft server is not served here): static access to the one
// running server.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() { return server; }

    /**
     * Replaces any server already set, unlike Bukkit, which throws when a server is set a second
     * time.
     */
    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static Player getPlayer(UUID uuid) { return server.getPlayer(uuid); }

    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

    public static World getWorld(String name) { return server.getWorld(name); }

    public static OfflinePlayer getOfflinePlayer(UUID uuid) { return server.getOfflinePlayer(uuid); }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return server.dispatchCommand(sender, commandLine);
    }

    public static ConsoleCommandSender getConsoleSender() { return server.getConsoleSender(); }

    public static int broadcastMessage(String message) { return server.broadcastMessage(message); }

    public static PluginManager getPluginManager() { return server.getPluginManager(); }
}
