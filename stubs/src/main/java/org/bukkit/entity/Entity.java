// Stand-in for the Bukkit API (the Minecraft server is not served here): something in a world.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public interface Entity {
    UUID getUniqueId();

    Location getLocation();
}
