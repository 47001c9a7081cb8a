// Stand-in for the Bukkit API (the Minecraft server is not served here): handlers run from LOWEST
// to MONITOR.
package org.bukkit.event;

public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
