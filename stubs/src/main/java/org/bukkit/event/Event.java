// Stand-in for the Bukkit API (the Minecraft server is not served here): something that happened,
// handed to the plug-ins' listeners.
package org.bukkit.event;

public abstract class Event {
}
