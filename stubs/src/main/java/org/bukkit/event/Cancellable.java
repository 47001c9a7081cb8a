// Stand-in for the Bukkit API (the Minecraft server is not served here): an event whose effect a
// listener can stop.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
