/*
 * Cleans up after a player who leaves. They are taken out of the join queue, with the join signs
 * redrawn. If they were in an arena fight, it ends with their opponent as winner.
 */
package me.Torveza.Boxing.Listeners;

import me.Torveza.Boxing.Assets.Signs;
import me.Torveza.Boxing.Handler.ArenaHandler;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class OnQuit implements Listener {

	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		// The signs are only refreshed when the queue actually changed.
		if(ArenaHandler.queue.contains(p.getUniqueId())) {
			ArenaHandler.queue.remove(p.getUniqueId());
			Signs.updateJoinSigns();
		}
		if(ArenaHandler.getArena(p) == null) return;
		ArenaHandler ah = ArenaHandler.getArena(p);
		// Compares Player objects by identity to tell which side left; the other side is passed to
		// end as the winner.
		if(ah.getPlayerA() == p) {
			Player winner = ah.getPlayerB();
			ah.end(false, winner, p);
		} else if(ah.getPlayerB() == p) {
			Player winner = ah.getPlayerA();
			ah.end(false, winner, p);
		}
	}
}
