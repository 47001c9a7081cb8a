/*
 * Lets players join an arena by clicking its sign. On a left or right click of a block whose
 * location is stored as a Join sign of some arena, the player runs "boxing join <arena>" as a
 * command. The join itself goes through that command's checks. matchConfigLocation finds the arena
 * by scanning each arena's stored Join sign entries for the clicked location.
 */
package me.Torveza.Boxing.Listeners;

import java.util.ArrayList;
import java.util.List;

import me.Torveza.Boxing.Configs.Arenas;
import me.Torveza.Boxing.Handler.ArenaHandler;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class OnInteract implements Listener {

	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		//If action isn't a block click.
		if(!e.getAction().equals(Action.LEFT_CLICK_BLOCK) && !e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) return;
		//If "Join" sign.
		if(matchConfigLocation("Join", e.getClickedBlock().getLocation()) != null) {
			ArenaHandler ah = matchConfigLocation("Join", e.getClickedBlock().getLocation());
			// Colour codes are stripped from the arena name so the command gets the plain name as
			// its argument.
			p.performCommand("boxing join " + ChatColor.stripColor(ah.getArenaName()));
		} else if(matchConfigLocation("Join", e.getClickedBlock().getLocation()) != null) {
			ArenaHandler ah = matchConfigLocation("Join", e.getClickedBlock().getLocation());
			p.performCommand("boxing join " + ChatColor.stripColor(ah.getArenaName()));
		}
	}

	/**
	 * For each arena with a Location.Sign.<sign> section, it compares every entry's World,
	 * ignoring case, and its integer X, Y and Z with the block location. It returns the arena of
	 * the first match, or null.
	 */
	public ArenaHandler matchConfigLocation(String sign, Location loc) {
		List<String> arenas = new ArrayList<String>(Arenas.getInstance().getConfig().getConfigurationSection("Arenas").getKeys(false));
		for(String arena : arenas) {
			// Skipping arenas without this path keeps getConfigurationSection below from being
			// asked for a missing section.
			if(!Arenas.getInstance().getConfig().contains("Arenas." + arena + ".Location.Sign." + sign)) continue;
			List<String> signs = new ArrayList<String>(Arenas.getInstance().getConfig().getConfigurationSection("Arenas." + arena + ".Location.Sign." + sign).getKeys(false));
			for(String s : signs) {
				if(loc.getWorld().getName().equalsIgnoreCase(Arenas.getInstance().getConfig().getString("Arenas." + arena + ".Location.Sign." + sign + "." + s + ".World"))) {
					if(loc.getX() == Arenas.getInstance().getConfig().getInt("Arenas." + arena + ".Location.Sign." + sign + "." + s + ".X")) {
						if(loc.getY() == Arenas.getInstance().getConfig().getInt("Arenas." + arena + ".Location.Sign." + sign + "." + s + ".Y")) {
							if(loc.getZ() == Arenas.getInstance().getConfig().getInt("Arenas." + arena + ".Location.Sign." + sign + "." + s + ".Z")) {
								return ArenaHandler.getArena(arena);
							}
						}
					}
				}
			}
		}
		return null;
	}
}
