// Stand-in for the Bukkit API (the Minecraft server is not served here): a plug-in the server holds.
package org.bukkit.plugin;

public interface Plugin {
    String getName();

    boolean isEnabled();
}
