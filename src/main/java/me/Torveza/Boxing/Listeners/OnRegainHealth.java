/*
 * Cancels health regain for any player whom ArenaHandler.getArena maps to an arena, but only while
 * Disable-Regen is true. The setting is read on each event, so a reloaded value applies at once.
 */
package me.Torveza.Boxing.Listeners;

import me.Torveza.Boxing.Configs.Settings;
import me.Torveza.Boxing.Handler.ArenaHandler;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityRegainHealthEvent;

public class OnRegainHealth implements Listener {

	/**
	 * With Disable-Regen on, a player in a match regains no health.
	 */
	@EventHandler
	public void onRegainHealth(EntityRegainHealthEvent e) {
		if(!(e.getEntity() instanceof Player)) return;
		if(!Settings.getInstance().getConfig().getBoolean("Disable-Regen")) return;
		if(ArenaHandler.getArena((Player) e.getEntity()) != null) {
			e.setCancelled(true);
		}
	}
}
