/*
 * Stops players in an arena from running commands listed in that arena's Disabled-Commands config,
 * but only while the arena is in intermission or fighting. A blocked command is cancelled and the
 * player gets a message.
 */
package me.Torveza.Boxing.Listeners;

import me.Torveza.Boxing.Assets.Assets;
import me.Torveza.Boxing.Configs.Arenas;
import me.Torveza.Boxing.Handler.ArenaHandler;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class OnCommandsPreProcess implements Listener {

	@EventHandler
	public void onCommandPreProcess(PlayerCommandPreprocessEvent e) {
		final Player p = e.getPlayer();
		if(!e.getMessage().startsWith("/")) return;
		if(ArenaHandler.getArena(p) == null) return;
		ArenaHandler ah = ArenaHandler.getArena(p);
		if(ah.isIntermission() || ah.isFighting()) {
			// Each list entry is a plain, case-sensitive prefix of the message. An entry "spawn"
			// blocks "/spawn" and also "/spawnpoint". The loop breaks after the first hit, so only
			// one message is sent.
			for(String disabledCommands : Arenas.getInstance().getConfig().getStringList("Arenas." + ah.getArenaName() + ".Disabled-Commands")) {
				if(e.getMessage().startsWith("/" + disabledCommands)) {
					p.sendMessage(Assets.formatMessage("Disabled-Command"));					
					e.setCancelled(true);
					break;
				}
			}
		}
	}
}
