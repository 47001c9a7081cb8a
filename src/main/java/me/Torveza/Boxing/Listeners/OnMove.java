package me.Torveza.Boxing.Listeners;

import me.Torveza.Boxing.Handler.ArenaHandler;

import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class OnMove implements Listener {

	/**
	 * During the intermission countdown both players stay on their spots. Turning the head changes
	 * only yaw and pitch and is still allowed.
	 */
	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		ArenaHandler ah = ArenaHandler.getArena(e.getPlayer());
		if(ah == null || !ah.isIntermission()) return;
		Location from = e.getFrom();
		Location to = e.getTo();
		if(from.getX() != to.getX() || from.getY() != to.getY() || from.getZ() != to.getZ()) {
			e.setCancelled(true);
		}
	}
}
