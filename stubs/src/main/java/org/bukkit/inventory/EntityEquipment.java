// Stand-in for the Bukkit API (the Minecraft server is not served here): what an entity wears.
package org.bukkit.inventory;

public interface EntityEquipment {
    /** Takes off all armor. */
    void clear();
}
