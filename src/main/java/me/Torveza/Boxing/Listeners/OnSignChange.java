/*
 * Turns a sign whose first line reads [boxing] into a plugin sign of one of five kinds, chosen by
 * its second line: join, status, wins, losses or times played. Each branch first checks the typed
 * lines and the arena name. On failure it rewrites the sign as a red fill-in template and returns
 * before anything is stored. On success it sets the four display lines from message keys, tells
 * the player, and records the sign's world and block coordinates under the arena's section of the
 * Arenas config at the first free numeric index, saving straight away. The three stats kinds also
 * store a placement number and then call a Signs update.
 */
package me.Torveza.Boxing.Listeners;

import me.Torveza.Boxing.Assets.Assets;
import me.Torveza.Boxing.Assets.Signs;
import me.Torveza.Boxing.Configs.Arenas;
import me.Torveza.Boxing.Enum.Permission;
import me.Torveza.Boxing.Handler.ArenaHandler;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

/**
 * Holds no state of its own; each call works only from the event, the arena lookup in ArenaHandler
 * and the Arenas config instance.
 */
public class OnSignChange implements Listener {
	/**
	 * Runs on the text the player submitted, so every setLine below replaces what was typed. Signs
	 * whose first line is not [boxing] (in any letter case) pass through untouched. So do [boxing]
	 * signs whose second line names none of the five kinds, once the permission check passes.
	 */
	@EventHandler	
	public void onSignChange(SignChangeEvent e) {
		Player p = e.getPlayer();
		// A block location, so the X, Y and Z saved below are whole-number block coordinates held
		// as doubles.
		Location signLoc = e.getBlock().getLocation();
		
		if(e.getLine(0).equalsIgnoreCase("[boxing]")) {
			// This check covers every kind. Cancelling the event keeps the typed text from being
			// applied, and the return stops any branch from running.
			if(!p.hasPermission(Permission.BOXING_SIGNS_CREATE.getValue())) {
				p.sendMessage(Assets.formatMessage("Boxing.Signs.Create.No-Permission"));
				e.setCancelled(true);
				
				return;
				
			}
			
			if(e.getLine(1).equalsIgnoreCase("join")) {
				// An empty arena line turns the sign into a red template showing what to type and
				// returns without touching the config. The event is not cancelled, so the template
				// stays on the block.
				if(e.getLine(2).equalsIgnoreCase("")) {
					e.setLine(0, Assets.formatMessage("Boxing.Signs.Join-Queue.1"));
					e.setLine(1, ChatColor.RED + "join");
					e.setLine(2, ChatColor.RED + "arena-name");
					e.setLine(3, "");
					
					p.sendMessage(Assets.formatMessage("Boxing.Signs.Create.Invalid-Sign"));
					
					return;
					
				}
				
				// Null from getArena means no arena matches the typed name, so the sign is marked
				// invalid and nothing is stored.
				if(ArenaHandler.getArena(e.getLine(2)) == null) {
					e.setLine(0, Assets.formatMessage("Boxing.Signs.Join-Queue.1"));
					e.setLine(1, ChatColor.RED + "join");
					e.setLine(2, ChatColor.RED + "Invalid Arena");
					e.setLine(3, ChatColor.RED + "Name");
					p.sendMessage(Assets.formatMessage("Boxing.Signs.Create.Invalid-Sign"));
					
					return;
					
				}
				
				// Looked up again now that the name is known to match; ah supplies the arena name
				// used in every config path below.
				ArenaHandler ah = ArenaHandler.getArena(e.getLine(2));
				
				e.setLine(0, Assets.formatMessage("Boxing.Signs.Join-Queue.1"));
				e.setLine(1, Assets.formatMessage("Boxing.Signs.Join-Queue.2"));
				// The player count is filled in once, from the queue size at the moment of
				// creation.
				e.setLine(2, Assets.formatMessage("Boxing.Signs.Join-Queue.3").replaceAll("%players%", String.valueOf(ArenaHandler.queue.size())));
				e.setLine(3, Assets.formatMessage("Boxing.Signs.Join-Queue.4"));
				
				p.sendMessage(Assets.formatMessage("Boxing.Signs.Create.Sign-Created"));
				
	 			// The next index starts at the count of existing child keys and moves past any key
	 			// in use, so a gap left by a broken sign never writes over a stored sign.
	 			int signs = 0;
	 			
	 			// The contains check guards getConfigurationSection, which has no section to count
	 			// on the first sign, so the start index stays 0 then.
	 			if(Arenas.getInstance().getConfig().contains("Arenas." + ah.getArenaName() + ".Location.Sign.Join")) {
	 				signs = Arenas.getInstance().getConfig().getConfigurationSection("Arenas." + ah.getArenaName() + ".Location.Sign.Join").getKeys(false).size();
	 				
	 			}
				while(Arenas.getInstance().getConfig().contains("Arenas." + ah.getArenaName() + ".Location.Sign.Join." + signs)) signs++;
				
				// Each entry holds only where the sign is (world name plus X, Y, Z); the display
				// text is not stored.
				Arenas.getInstance().getConfig().set("Arenas." + ah.getArenaName() + ".Location.Sign.Join." + signs + ".World", signLoc.getWorld().getName());
				Arenas.getInstance().getConfig().set("Arenas." + ah.getArenaName() + ".Location.Sign.Join." + signs + ".X", signLoc.getX());
				Arenas.getInstance().getConfig().set("Arenas." + ah.getArenaName() + ".Location.Sign.Join." + signs + ".Y", signLoc.getY());
				Arenas.getInstance().getConfig().set("Arenas." + ah.getArenaName() + ".Location.Sign.Join." + signs + ".Z", signLoc.getZ());
				// Each created sign saves the Arenas config on its own, straight after its four
				// writes.
				Arenas.getInstance().save();
				
			} else if(e.getLine(1).equalsIgnoreCase("status")) {
				// Same empty-line handling as the join branch, but with the status header and
				// template text.
				if(e.getLine(2).equalsIgnoreCase("")) {
					e.setLine(0, Assets.formatMessage("Boxing.Signs.Status.Waiting.1"));
					e.setLine(1, ChatColor.RED + "status");
					e.setLine(2, ChatColor.RED + "arena-name");
					e.setLine(3, "");
					
					p.sendMessage(Assets.formatMessage("Boxing.Signs.Create.Invalid-Sign"));
				
					return;
					
				}
				
				// An unknown arena name marks the sign invalid and returns before any config
				// write.
				if(ArenaHandler.getArena(e.getLine(2)) == null) {
					e.setLine(0, Assets.formatMessage("Boxing.Signs.Status.Waiting.1"));
					e.setLine(1, ChatColor.RED + "status");
					e.setLine(2, ChatColor.RED + "Invalid Arena");
					e.setLine(3, ChatColor.RED + "Name");
					p.sendMessage(Assets.formatMessage("Boxing.Signs.Create.Invalid-Sign"));
					
					return;
					
				}
		
				// Status signs get the fixed Waiting text; no arena data is filled into the lines
				// here.
				ArenaHandler ah = ArenaHandler.getArena(e.getLine(2));
				
				e.setLine(0, Assets.formatMessage("Boxing.Signs.Status.Waiting.1"));
				e.setLine(1, Assets.formatMessage("Boxing.Signs.Status.Waiting.2"));
				e.setLine(2, Assets.formatMessage("Boxing.Signs.Status.Waiting.3"));
				e.setLine(3, Assets.formatMessage("Boxing.Signs.Status.Waiting.4"));
				
				p.sendMessage(Assets.formatMessage("Boxing.Signs.Create.Sign-Created"));
				
				int signs = 0;
				
				// Example: Status holds keys 0, 1 and 3 after sign 2 was removed. The count gives
				// 3, 3 is taken, so the loop settles on 4.
				if(Arenas.getInstance().getConfig().contains("Arenas." + ah.getArenaName() + ".Location.Sign.Status")) {
	 				signs = Arenas.getInstance().getConfig().getConfigurationSection("Arenas." + ah.getArenaName() + ".Location.Sign.Status").getKeys(false).size();
	 				
	 			}
				while(Arenas.getInstance().getConfig().contains("Arenas." + ah.getArenaName() + ".Location.Sign.Status." + signs)) signs++;
				
				// Status signs go under their own Location.Sign.Status list, separate from join
				// signs, so each kind keeps its own numbering.
				Arenas.getInstance().getConfig().set("Arenas." + ah.getArenaName() + ".Location.Sign.Status." + signs + ".World", signLoc.getWorld().getName());
				Arenas.getInstance().getConfig().set("Arenas." + ah.getArenaName() + ".Location.Sign.Status." + signs + ".X", signLoc.getX());
				Arenas.getInstance().getConfig().set("Arenas." + ah.getArenaName() + ".Location.Sign.Status." + signs + ".Y", signLoc.getY());
				Arenas.getInstance().getConfig().set("Arenas." + ah.getArenaName() + ".Location.Sign.Status." + signs + ".Z", signLoc.getZ());
				Arenas.getInstance().save();
				
			} else if(e.getLine(1).equalsIgnoreCase("wins")) {
				if((e.getLine(2).equalsIgnoreCase("")) || (e.getLine(3).equalsIgnoreCase(""))) {
					e.setLine(0, Assets.formatMessage("Boxing.Signs.Stats.Wins.1"));
					e.setLine(1, ChatColor.RED + "wins");
					e.setLine(2, ChatColor.RED + "arena-name");
					e.setLine(3, ChatColor.RED + "placement");
					
					p.sendMessage(Assets.formatMessage("Boxing.Signs.Create.Invalid-Sign"));
				
					return;
					
				}
				
				// The arena is checked before the placement, so an unknown arena is reported even
				// when the placement is also bad.
				if(ArenaHandler.getArena(e.getLine(2)) == null) {
					e.setLine(0, Assets.formatMessage("Boxing.Signs.Stats.Wins.1"));
					e.setLine(1, ChatColor.RED + "wins");
					e.setLine(2, ChatColor.RED + "Invalid Arena");
					e.setLine(3, ChatColor.RED + "Name");
					p.sendMessage(Assets.formatMessage("Boxing.Signs.Create.Invalid-Sign"));
					
					return;
					
				}
				
				// A placement that isNumeric rejects gets its own red message and stops the branch
				// before parseInt is reached.
				if(!Assets.isNumeric(e.getLine(3))) {
					e.setLine(0, Assets.formatMessage("Boxing.Signs.Stats.Wins.1"));
					e.setLine(1, ChatColor.RED + "wins");
					e.setLine(2, ChatColor.RED + "Placement Must");
					e.setLine(3, ChatColor.RED + "Be Numeric");
					p.sendMessage(Assets.formatMessage("Boxing.Signs.Create.Invalid-Sign"));
					
					return;
				}
		
				ArenaHandler ah = ArenaHandler.getArena(e.getLine(2));
				// Parsed only after isNumeric accepts the text; the parsed number, not the typed
				// text, goes into the Place key.
				int place = Integer.parseInt(e.getLine(3));
				
				e.setLine(0, Assets.formatMessage("Boxing.Signs.Stats.Wins.1"));
				// As on the losses and times-played signs, %place% is on line 1, read from line 3
				// before setLine overwrites it. The sign shows the placement as typed: "01"
				// displays as 01, while Place is stored as 1.
				e.setLine(1, Assets.formatMessage("Boxing.Signs.Stats.Wins.2").replaceAll("%place%", e.getLine(3)));
				// The arena name comes from the handler rather than the typed line, so the
				// displayed name and the config path match.
				e.setLine(2, Assets.formatMessage("Boxing.Signs.Stats.Wins.3").replaceAll("%arena%", ah.getArenaName()));
				e.setLine(3, Assets.formatMessage("Boxing.Signs.Stats.Wins.4"));
				
				p.sendMessage(Assets.formatMessage("Boxing.Signs.Create.Sign-Created"));
				
				int signs = 0;
				
				// Wins signs are nested under Location.Sign.Stats, one list per stat kind, each
				// numbered from 0.
				if(Arenas.getInstance().getConfig().contains("Arenas." + ah.getArenaName() + ".Location.Sign.Stats.Wins")) {
	 				signs = Arenas.getInstance().getConfig().getConfigurationSection("Arenas." + ah.getArenaName() + ".Location.Sign.Stats.Wins").getKeys(false).size();
	 				
	 			}
				while(Arenas.getInstance().getConfig().contains("Arenas." + ah.getArenaName() + ".Location.Sign.Stats.Wins." + signs)) signs++;
				
				// Only stats entries carry a Place key next to the location.
				Arenas.getInstance().getConfig().set("Arenas." + ah.getArenaName() + ".Location.Sign.Stats.Wins." + signs + ".Place", place);
				Arenas.getInstance().getConfig().set("Arenas." + ah.getArenaName() + ".Location.Sign.Stats.Wins." + signs + ".World", signLoc.getWorld().getName());
				Arenas.getInstance().getConfig().set("Arenas." + ah.getArenaName() + ".Location.Sign.Stats.Wins." + signs + ".X", signLoc.getX());
				Arenas.getInstance().getConfig().set("Arenas." + ah.getArenaName() + ".Location.Sign.Stats.Wins." + signs + ".Y", signLoc.getY());
				Arenas.getInstance().getConfig().set("Arenas." + ah.getArenaName() + ".Location.Sign.Stats.Wins." + signs + ".Z", signLoc.getZ());
				Arenas.getInstance().save();
				
				// Only the three stats branches call a Signs update after saving; the join and
				// status branches make no such call.
				Signs.updateWinsSigns();
				
			} else if(e.getLine(1).equalsIgnoreCase("losses")) {
				// Same two-line requirement as for wins signs, with the losses header and
				// template.
				if((e.getLine(2).equalsIgnoreCase("")) || (e.getLine(3).equalsIgnoreCase(""))) {
					e.setLine(0, Assets.formatMessage("Boxing.Signs.Stats.Losses.1"));
					e.setLine(1, ChatColor.RED + "losses");
					e.setLine(2, ChatColor.RED + "arena-name");
					e.setLine(3, ChatColor.RED + "placement");
					
					p.sendMessage(Assets.formatMessage("Boxing.Signs.Create.Invalid-Sign"));
				
					return;
					
				}
				
				
				// An unknown arena name stops the branch before the placement is checked or
				// anything is written.
				if(ArenaHandler.getArena(e.getLine(2)) == null) {
					e.setLine(0, Assets.formatMessage("Boxing.Signs.Stats.Losses.1"));
					e.setLine(1, ChatColor.RED + "losses");
					e.setLine(2, ChatColor.RED + "Invalid Arena");
					e.setLine(3, ChatColor.RED + "Name");
					p.sendMessage(Assets.formatMessage("Boxing.Signs.Create.Invalid-Sign"));
					
					return;
					
				}
				
				if(!Assets.isNumeric(e.getLine(3))) {
					e.setLine(0, Assets.formatMessage("Boxing.Signs.Stats.Losses.1"));
					e.setLine(1, ChatColor.RED + "losses");
					e.setLine(2, ChatColor.RED + "Placement Must");
					e.setLine(3, ChatColor.RED + "Be Numeric");
					p.sendMessage(Assets.formatMessage("Boxing.Signs.Create.Invalid-Sign"));
					
					return;
				}
		
				ArenaHandler ah = ArenaHandler.getArena(e.getLine(2));
				int place = Integer.parseInt(e.getLine(3));
				
				e.setLine(0, Assets.formatMessage("Boxing.Signs.Stats.Losses.1"));
				e.setLine(1, Assets.formatMessage("Boxing.Signs.Stats.Losses.2").replaceAll("%place%", e.getLine(3)));
				e.setLine(2, Assets.formatMessage("Boxing.Signs.Stats.Losses.3").replaceAll("%arena%", ah.getArenaName()));
				e.setLine(3, Assets.formatMessage("Boxing.Signs.Stats.Losses.4"));
				
				p.sendMessage(Assets.formatMessage("Boxing.Signs.Create.Sign-Created"));
				
				int signs = 0;
				
				if(Arenas.getInstance().getConfig().contains("Arenas." + ah.getArenaName() + ".Location.Sign.Stats.Losses")) {
	 				signs = Arenas.getInstance().getConfig().getConfigurationSection("Arenas." + ah.getArenaName() + ".Location.Sign.Stats.Losses").getKeys(false).size();
	 				
	 			}
				while(Arenas.getInstance().getConfig().contains("Arenas." + ah.getArenaName() + ".Location.Sign.Stats.Losses." + signs)) signs++;
				
				// Losses entries use the same layout as wins entries (Place, World, X, Y, Z) under
				// Stats.Losses.
				Arenas.getInstance().getConfig().set("Arenas." + ah.getArenaName() + ".Location.Sign.Stats.Losses." + signs + ".Place", place);
				Arenas.getInstance().getConfig().set("Arenas." + ah.getArenaName() + ".Location.Sign.Stats.Losses." + signs + ".World", signLoc.getWorld().getName());
				Arenas.getInstance().getConfig().set("Arenas." + ah.getArenaName() + ".Location.Sign.Stats.Losses." + signs + ".X", signLoc.getX());
				Arenas.getInstance().getConfig().set("Arenas." + ah.getArenaName() + ".Location.Sign.Stats.Losses." + signs + ".Y", signLoc.getY());
				Arenas.getInstance().getConfig().set("Arenas." + ah.getArenaName() + ".Location.Sign.Stats.Losses." + signs + ".Z", signLoc.getZ());
				Arenas.getInstance().save();
				
				// Refreshes losses signs once the new entry is saved, as the wins branch does for
				// its own kind.
				Signs.updateLossesSigns();
				
			} else if(e.getLine(1).equalsIgnoreCase("times played")) {
				// The kind is matched as the two words "times played" with a single space,
				// ignoring case.
				if((e.getLine(2).equalsIgnoreCase("")) || (e.getLine(3).equalsIgnoreCase(""))) {
					e.setLine(0, Assets.formatMessage("Boxing.Signs.Stats.Times-Played.1"));
					e.setLine(1, ChatColor.RED + "times played");
					e.setLine(2, ChatColor.RED + "arena-name");
					e.setLine(3, ChatColor.RED + "placement");
					
					p.sendMessage(Assets.formatMessage("Boxing.Signs.Create.Invalid-Sign"));
				
					return;
					
				}
				
				
				// As in the other stats branches, an unknown arena returns before any config
				// write.
				if(ArenaHandler.getArena(e.getLine(2)) == null) {
					e.setLine(0, Assets.formatMessage("Boxing.Signs.Stats.Times-Played.1"));
					e.setLine(1, ChatColor.RED + "times played");
					e.setLine(2, ChatColor.RED + "Invalid Arena");
					e.setLine(3, ChatColor.RED + "Name");
					p.sendMessage(Assets.formatMessage("Boxing.Signs.Create.Invalid-Sign"));
					
					return;
					
				}
				
				// The placement is validated last, after the empty-line and arena checks have
				// passed.
				if(!Assets.isNumeric(e.getLine(3))) {
					e.setLine(0, Assets.formatMessage("Boxing.Signs.Stats.Times-Played.1"));
					e.setLine(1, ChatColor.RED + "times played");
					e.setLine(2, ChatColor.RED + "Placement Must");
					e.setLine(3, ChatColor.RED + "Be Numeric");
					p.sendMessage(Assets.formatMessage("Boxing.Signs.Create.Invalid-Sign"));
					
					return;
				}
		
				ArenaHandler ah = ArenaHandler.getArena(e.getLine(2));
				int place = Integer.parseInt(e.getLine(3));
				
				e.setLine(0, Assets.formatMessage("Boxing.Signs.Stats.Times-Played.1"));
				e.setLine(1, Assets.formatMessage("Boxing.Signs.Stats.Times-Played.2").replaceAll("%place%", e.getLine(3)));
				e.setLine(2, Assets.formatMessage("Boxing.Signs.Stats.Times-Played.3").replaceAll("%arena%", ah.getArenaName()));
				e.setLine(3, Assets.formatMessage("Boxing.Signs.Stats.Times-Played.4"));
				
				p.sendMessage(Assets.formatMessage("Boxing.Signs.Create.Sign-Created"));
				
				int signs = 0;
				
				// The index search runs over Stats.Times-Played, independent of the wins and
				// losses lists.
				if(Arenas.getInstance().getConfig().contains("Arenas." + ah.getArenaName() + ".Location.Sign.Stats.Times-Played")) {
	 				signs = Arenas.getInstance().getConfig().getConfigurationSection("Arenas." + ah.getArenaName() + ".Location.Sign.Stats.Times-Played").getKeys(false).size();
	 				
	 			}
				while(Arenas.getInstance().getConfig().contains("Arenas." + ah.getArenaName() + ".Location.Sign.Stats.Times-Played." + signs)) signs++;
				
				// Place is stored as the parsed integer, so a placement typed as "01" is saved as
				// 1.
				Arenas.getInstance().getConfig().set("Arenas." + ah.getArenaName() + ".Location.Sign.Stats.Times-Played." + signs + ".Place", place);
				Arenas.getInstance().getConfig().set("Arenas." + ah.getArenaName() + ".Location.Sign.Stats.Times-Played." + signs + ".World", signLoc.getWorld().getName());
				Arenas.getInstance().getConfig().set("Arenas." + ah.getArenaName() + ".Location.Sign.Stats.Times-Played." + signs + ".X", signLoc.getX());
				Arenas.getInstance().getConfig().set("Arenas." + ah.getArenaName() + ".Location.Sign.Stats.Times-Played." + signs + ".Y", signLoc.getY());
				Arenas.getInstance().getConfig().set("Arenas." + ah.getArenaName() + ".Location.Sign.Stats.Times-Played." + signs + ".Z", signLoc.getZ());
				Arenas.getInstance().save();
				
				// Closes the last branch with a times-played refresh.
				Signs.updateTimesPlayedSigns();
				
			}
			
		}
		
	}

}
