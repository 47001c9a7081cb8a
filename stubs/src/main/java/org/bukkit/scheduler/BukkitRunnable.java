// Stand-in for the Bukkit API (the Minecraft server is not served here): a task that schedules
// itself on the server's main thread, counted in ticks (20 a second), or off it.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    public synchronized void cancel() {
        if (task == null) throw new IllegalStateException("Not scheduled yet");
        task.cancel();
    }

    public BukkitTask runTask(Plugin plugin) {
        return runTaskLater(plugin, 0);
    }

    public BukkitTask runTaskLater(Plugin plugin, long delay) {
        return runTaskTimer(plugin, delay, -1);
    }

    public synchronized BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        if (task != null) throw new IllegalStateException("Already scheduled");
        return task = Bukkit.getServer().schedule(plugin, this, delay, period);
    }

    public synchronized BukkitTask runTaskAsynchronously(Plugin plugin) {
        if (task != null) throw new IllegalStateException("Already scheduled");
        return task = Bukkit.getServer().runAsync(plugin, this);
    }
}
