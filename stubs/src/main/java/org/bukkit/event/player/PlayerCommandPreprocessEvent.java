// Stand-in for the Bukkit API (the Minecraft server is not served here): a player has typed a
// command, which runs unless this is cancelled.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerCommandPreprocessEvent extends PlayerEvent {
    private final String message;

    public PlayerCommandPreprocessEvent(Player player, String message) {
        super(player);
        this.message = message;
    }

    /** The whole text, starting with /. */
    public String getMessage() { return message; }
}
