// Stand-in for the Bukkit API (the Minecraft server is not served here): a player known to the
// server, online or not.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    /** Null for a player who never joined this server. */
    String getName();

    UUID getUniqueId();
}
