/*
 * Refreshes the stored data for each player who joins the server, passing them to
 * DataManager.updatePlayerData.
 */
package me.Torveza.Boxing.Listeners;

import me.Torveza.Boxing.Handler.DataManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class OnJoin implements Listener {

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		DataManager.updatePlayerData(p);
	}
}
