// Stand-in for the Bukkit API (the Minecraft server is not served here): an event of one player.
// Only the move, interact and command events are cancelled by the server's checks.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.CancellableEvent;

public abstract class PlayerEvent extends CancellableEvent {
    private final Player player;

    protected PlayerEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() { return player; }
}
