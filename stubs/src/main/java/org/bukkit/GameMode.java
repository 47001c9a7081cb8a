// Stand-in for the Bukkit API's game modes (the Minecraft server is not served here).
package org.bukkit;

public enum GameMode {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
