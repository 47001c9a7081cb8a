/*
 * Keeps an arena's stored sign entries in step with signs that players break. A break at a
 * location recorded under an arena's Location.Sign section is checked against the sign-delete
 * permission. Players without it have the break cancelled and get a message. Otherwise that sign's
 * entry is cleared from the arenas config and saved. The sign types are tried in order Join,
 * Status, Stats.Wins, Stats.Losses, Stats.Times-Played, and only the first match is acted on.
 * matchConfigLocation finds the owning arena and getSignNumber finds the entry key; both scan the
 * same tree in the same order, so they land on the same entry.
 */
package me.Torveza.Boxing.Listeners;

import java.util.ArrayList;
import java.util.List;

import me.Torveza.Boxing.Assets.Assets;
import me.Torveza.Boxing.Configs.Arenas;
import me.Torveza.Boxing.Enum.Permission;
import me.Torveza.Boxing.Handler.ArenaHandler;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class OnBlockBreak implements Listener {

	@EventHandler
	public void onBlockBreak(BlockBreakEvent e) {
		Player p = e.getPlayer();
		Location loc = e.getBlock().getLocation();
		//Sign-Join
		if(matchConfigLocation("Join", loc) != null) {
			// Cancelling keeps the sign in the world, so the config entry that still points at it
			// stays valid.
			if(!p.hasPermission(Permission.BOXING_SIGNS_DELETE.getValue())) {
				p.sendMessage(Assets.formatMessage("Boxing.Signs.Delete.No-Permission"));
				e.setCancelled(true);
				return;
			}
			// The lookup is repeated here; it cannot come back null because nothing changed the
			// config since the check above.
			ArenaHandler ah = matchConfigLocation("Join", loc);
			String sNumber = getSignNumber("Join", loc);
			// Setting the entry key to null removes its whole section (World, X, Y, Z), so later
			// scans no longer match this location.
			Arenas.getInstance().getConfig().set("Arenas." + ah.getArenaName() + ".Location.Sign.Join." + sNumber, null);
			Arenas.getInstance().save();
			p.sendMessage(Assets.formatMessage("Boxing.Signs.Delete.Sign-Deleted"));
		} else if(matchConfigLocation("Status", loc) != null) {
			if(!p.hasPermission(Permission.BOXING_SIGNS_DELETE.getValue())) {
				p.sendMessage(Assets.formatMessage("Boxing.Signs.Delete.No-Permission"));
				e.setCancelled(true);
				return;
			}
			// Same as the Join branch, but under the Status sub-path.
			ArenaHandler ah = matchConfigLocation("Status", loc);
			String sNumber = getSignNumber("Status", loc);
			Arenas.getInstance().getConfig().set("Arenas." + ah.getArenaName() + ".Location.Sign.Status." + sNumber, null);
			Arenas.getInstance().save();
			p.sendMessage(Assets.formatMessage("Boxing.Signs.Delete.Sign-Deleted"));
			//Stats.Wins
		} else if(matchConfigLocation("Stats.Wins", loc) != null) {
			if(!p.hasPermission(Permission.BOXING_SIGNS_DELETE.getValue())) {
				p.sendMessage(Assets.formatMessage("Boxing.Signs.Delete.No-Permission"));
				e.setCancelled(true);
				return;
			}
			ArenaHandler ah = matchConfigLocation("Stats.Wins", loc);
			String sNumber = getSignNumber("Stats.Wins", loc);
			// The type name holds a dot, so the entry lives one level deeper, under
			// Location.Sign.Stats.Wins.<key>.
			Arenas.getInstance().getConfig().set("Arenas." + ah.getArenaName() + ".Location.Sign.Stats.Wins." + sNumber, null);
			Arenas.getInstance().save();
			p.sendMessage(Assets.formatMessage("Boxing.Signs.Delete.Sign-Deleted"));
			//Stats.Losses
		} else if(matchConfigLocation("Stats.Losses", loc) != null) {
			if(!p.hasPermission(Permission.BOXING_SIGNS_DELETE.getValue())) {
				p.sendMessage(Assets.formatMessage("Boxing.Signs.Delete.No-Permission"));
				e.setCancelled(true);
				return;
			}
			ArenaHandler ah = matchConfigLocation("Stats.Losses", loc);
			String sNumber = getSignNumber("Stats.Losses", loc);
			Arenas.getInstance().getConfig().set("Arenas." + ah.getArenaName() + ".Location.Sign.Stats.Losses." + sNumber, null);
			Arenas.getInstance().save();
			p.sendMessage(Assets.formatMessage("Boxing.Signs.Delete.Sign-Deleted"));
		} else if(matchConfigLocation("Stats.Times-Played", loc) != null) {
			if(!p.hasPermission(Permission.BOXING_SIGNS_DELETE.getValue())) {
				p.sendMessage(Assets.formatMessage("Boxing.Signs.Delete.No-Permission"));
				e.setCancelled(true);
				return;
			}
			ArenaHandler ah = matchConfigLocation("Stats.Times-Played", loc);
			String sNumber = getSignNumber("Stats.Times-Played", loc);
			Arenas.getInstance().getConfig().set("Arenas." + ah.getArenaName() + ".Location.Sign.Stats.Times-Played." + sNumber, null);
			Arenas.getInstance().save();
			p.sendMessage(Assets.formatMessage("Boxing.Signs.Delete.Sign-Deleted"));
		}
	}
	
	/**
	 * Scans every arena and every entry under its Location.Sign.<sign> path. It returns the arena
	 * for the first entry whose world name matches the block's world, ignoring case, and whose X,
	 * Y and Z equal the stored ints. It returns null when nothing matches. Example: a block at 10,
	 * 64, -3 gives getX() 10.0, which equals a stored X of 10, so block locations compare exactly.
	 */
	public ArenaHandler matchConfigLocation(String sign, Location loc) {
		List<String> arenas = new ArrayList<String>(Arenas.getInstance().getConfig().getConfigurationSection("Arenas").getKeys(false));
		for(String arena : arenas) {
			// Arenas without this sign type are skipped, so getConfigurationSection below is only
			// called on a path that exists.
			if(!Arenas.getInstance().getConfig().contains("Arenas." + arena + ".Location.Sign." + sign)) continue;
			List<String> signs = new ArrayList<String>(Arenas.getInstance().getConfig().getConfigurationSection("Arenas." + arena + ".Location.Sign." + sign).getKeys(false));
			for(String s : signs) {
				// An entry with no World value reads as null, and equalsIgnoreCase(null) is false,
				// so such entries never match.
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
	
	/**
	 * Runs the same scan as matchConfigLocation but returns the entry's key, such as the number
	 * under Join, instead of the arena. It returns null when no entry matches.
	 */
	public String getSignNumber(String sign, Location loc) {
		List<String> arenas = new ArrayList<String>(Arenas.getInstance().getConfig().getConfigurationSection("Arenas").getKeys(false));
		for(String arena : arenas) {
			if(!Arenas.getInstance().getConfig().contains("Arenas." + arena + ".Location.Sign." + sign)) continue;
			List<String> signs = new ArrayList<String>(Arenas.getInstance().getConfig().getConfigurationSection("Arenas." + arena + ".Location.Sign." + sign).getKeys(false));
			for(String s : signs) {
				if(loc.getWorld().getName().equalsIgnoreCase(Arenas.getInstance().getConfig().getString("Arenas." + arena + ".Location.Sign." + sign + "." + s + ".World"))) {
					if(loc.getX() == Arenas.getInstance().getConfig().getInt("Arenas." + arena + ".Location.Sign." + sign + "." + s + ".X")) {
						if(loc.getY() == Arenas.getInstance().getConfig().getInt("Arenas." + arena + ".Location.Sign." + sign + "." + s + ".Y")) {
							if(loc.getZ() == Arenas.getInstance().getConfig().getInt("Arenas." + arena + ".Location.Sign." + sign + "." + s + ".Z")) {
								return s;
							}
						}
					}
				}
			}
		}
		return null;
	}
}
