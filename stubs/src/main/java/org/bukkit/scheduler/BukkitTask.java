// Stand-in for the Bukkit API (the Minecraft server is not served here): a scheduled task.
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();
}
