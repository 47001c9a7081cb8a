// Stand-in for the Bukkit API (the Minecraft server is not served here): who sends a command.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String node);

    String getName();
}
