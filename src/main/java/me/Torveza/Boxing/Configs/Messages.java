/*
 * Keeps one shared Messages.yml in the plugin's data folder and fills it with default chat,
 * broadcast and sign texts. loadConfig first makes sure the folder and file exist, then reads the
 * file lazily through getConfig, writes any missing defaults into the in-memory configuration and
 * saves it back. The loaded FileConfiguration is held in the config field and reused by every
 * later getConfig call until reload replaces it. Entries already present in the file are never
 * overwritten, so edits made by server owners survive each load.
 */
package me.Torveza.Boxing.Configs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import me.Torveza.Boxing.Core;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Messages {

	String fileName = "Messages.yml";
	FileConfiguration config;
	/**
	 * Resolved when the instance is built, so Core.plugin must already be set before this class is
	 * first touched; otherwise getDataFolder is called on null and class initialisation fails.
	 */
	File file = new File(Core.plugin.getDataFolder(), fileName);
	
	/**
	 * Created eagerly during class initialisation, which is why the file field above depends on
	 * plugin start-up order.
	 */
	private static Messages instance = new Messages();

	public static Messages getInstance(){
		return instance;
	}

	/**
	 * Adds defaults only for keys that are missing and then saves, so it can be called on every
	 * start-up without losing customised texts.
	 */
	public void loadConfig(){
		createIfNotExist();
		if (!getConfig().contains("Prefix")) getConfig().set("Prefix", "&7[&aBoxing&7]");
		if (!getConfig().contains("Player-Command-Only")) getConfig().set("Player-Command-Only", "%prefix% &cYou must be a player to perform this command.");
		if (!getConfig().contains("No-Permission")) getConfig().set("No-Permission", "%prefix% &cYou do not have permission for this command.");
		// Each group is written only when its whole parent section is absent; if the section
		// exists but one child key was removed, that child is not restored by this check.
		if (!getConfig().contains("Command.Boxing.Create")){
			getConfig().set("Command.Boxing.Create.Usage", "%prefix% &cUsage: /boxing create <arena name>");
			getConfig().set("Command.Boxing.Create.Already-Exists", "%prefix% &cThat arena already exists!");
			getConfig().set("Command.Boxing.Create.Created", "%prefix% &aArena created!");
		}
		if (!getConfig().contains("Command.Boxing.Set-Location")){
			getConfig().set("Command.Boxing.Set-Location.Usage", "%prefix% &cUsage: /boxing setlocation <arena name> <A,B,End>");
			getConfig().set("Command.Boxing.Set-Location.Invalid-Arena", "%prefix% &cThat arena does not exist!");
			getConfig().set("Command.Boxing.Set-Location.Invalid-Location", "%prefix% &cYou may only use A, B, or End as a location!");
			getConfig().set("Command.Boxing.Set-Location.Location-Set", "%prefix% &aLocation %loc% set!");
		}
		if (!getConfig().contains("Command.Boxing.Delete")){
			getConfig().set("Command.Boxing.Delete.Usage", "%prefix% &cUsage: /boxing delete <arena name>");
			getConfig().set("Command.Boxing.Delete.Invalid-Arena", "%prefix% &cThat arena does not exist!");
			getConfig().set("Command.Boxing.Delete.Deleted", "%prefix% &aArena deleted!");
		}
		if (!getConfig().contains("Command.Boxing.Enable")){
			getConfig().set("Command.Boxing.Enable.Usage", "%prefix% &cUsage: /boxing enable <arena name>");
			getConfig().set("Command.Boxing.Enable.Invalid-Arena", "%prefix% &cThat arena does not exist!");
			getConfig().set("Command.Boxing.Enable.Enabled", "%prefix% &aArena enabled!");
		}
		// Checked on its own key rather than on the Enable section, so this entry is added even to
		// a file whose Enable section already exists.
		if (!getConfig().contains("Command.Boxing.Enable.Locations-Not-Set")) getConfig().set("Command.Boxing.Enable.Locations-Not-Set", "%prefix% &cYou must set locations A, B, and END before you can enable the arena.");
		if (!getConfig().contains("Command.Boxing.Disable")){
			getConfig().set("Command.Boxing.Disable.Usage", "%prefix% &cUsage: /boxing disable <arena name>");
			getConfig().set("Command.Boxing.Disable.Invalid-Arena", "%prefix% &cThat arena does not exist!");
			getConfig().set("Command.Boxing.Disable.Disabled", "%prefix% &aArena disabled!");
		}
		if (!getConfig().contains("Command.Boxing.Join-Queue")){
			getConfig().set("Command.Boxing.Join-Queue.Usage", "%prefix% &cUsage: /boxing join <arena name>");
			getConfig().set("Command.Boxing.Join-Queue.Invalid-Arena", "%prefix% &cThat arena does not exist!");
			getConfig().set("Command.Boxing.Join-Queue.Arena-Disabled", "%prefix% &cThat arena is disabled!");
		}
		// Reload is a single string at this path, not a section with child keys.
		if (!getConfig().contains("Command.Boxing.Reload")) getConfig().set("Command.Boxing.Reload", "%prefix% &aReloaded configs and updated signs.");
		if (!getConfig().contains("Command.Boxing.Stats")){
			getConfig().set("Command.Boxing.Stats.Player-Not-Found", "%prefix% &cThat player does not exist!");
			// Stats texts are stored as YAML lists with one element per chat line; for example,
			// Self holds four lines: a header, then wins, losses and times played.
			List<String> self = new ArrayList<String>();
			self.add("%prefix% &aBelow are your stats!");
			self.add("&aWins: &e%wins%");
			self.add("&aLosses: &e%losses%");
			self.add("&aTimes Played: &e%times_played%");
			getConfig().set("Command.Boxing.Stats.Self", self);
			List<String> other = new ArrayList<String>();
			other.add("%prefix% &aBelow are %playername%'s stats!");
			other.add("&aWins: &e%wins%");
			other.add("&aLosses: &e%losses%");
			other.add("&aTimes Played: &e%times_played%");
			getConfig().set("Command.Boxing.Stats.Other", other);
		}
		if (!getConfig().contains("Boxing.Queue")){
			// Strings keep their %name% tokens and & colour codes exactly as written; nothing in
			// this class replaces or translates them.
			getConfig().set("Boxing.Queue.Joined", "%prefix% &aYou have joined the %arenaName% queue. You are &e#%queue% &ain queue.");
			getConfig().set("Boxing.Queue.Left", "%prefix% &aYou have left the %arenaName% queue.");
		}
		if (!getConfig().contains("Boxing.Intermission")){
			getConfig().set("Boxing.Intermission.Welcome", "%prefix% &aWelcome to the %arenaName% arena! Get ready to FIGHT!");
			getConfig().set("Boxing.Intermission.Countdown", "&c&l%time%");
			getConfig().set("Boxing.Intermission.Fight", "&a&lF&2&lI&e&lG&d&lH&e&lT&4&l!");
			getConfig().set("Boxing.Intermission.Stats-Disable", "%prefix% &aAlt Detected, stats have been disabled.");
		}
		if (!getConfig().contains("Boxing.Broadcast")){
			getConfig().set("Boxing.Broadcast.Time-Left", "%prefix% &a%time% seconds left.");
			getConfig().set("Boxing.Broadcast.End.No-Winner", "%prefix% &aThe %arenaName% arena has ended with no winner :(");
			// Winner holds several alternative lines as a list rather than a single string.
			List<String> winnah = new ArrayList<String>();
			winnah.add("%prefix% &a%winner% is the new Bruce Lee!");
			winnah.add("%prefix% &a%winner%! Winnah Winnah Chicken Dinnah!");
			getConfig().set("Boxing.Broadcast.End.Winner", winnah);
		}
		// Guarded by its own key like Locations-Not-Set, so it is added even when the Broadcast
		// section already exists.
		if (!getConfig().contains("Boxing.Broadcast.End.Winner-Donator")){
			List<String> donator = new ArrayList<String>();
			donator.add("%prefix% &a%winner% is pay to win!");
			donator.add("%prefix% &a%winner%! won because they have vip rank lol!");
			getConfig().set("Boxing.Broadcast.End.Winner-Donator", donator);
		}
		if (!getConfig().contains("Disabled-Command")) getConfig().set("Disabled-Command", "%prefix% &cThis command is disabled while boxing.");
		if (!getConfig().contains("Boxing.Signs")){
			getConfig().set("Boxing.Signs.Create.No-Permission", "%prefix% &cYou cannot create this sign.");
			getConfig().set("Boxing.Signs.Create.Invalid-Sign", "%prefix% &cInvalid sign! Check syntax!");
			getConfig().set("Boxing.Signs.Create.Sign-Created", "%prefix% &aSign Created!");
			getConfig().set("Boxing.Signs.Delete.No-Permission", "%prefix% &aYou cannot delete this sign.");
			getConfig().set("Boxing.Signs.Delete.Sign-Deleted", "%prefix% &aSign Deleted!");
			
			// Each sign state has four keys numbered 1 to 4, one per text line of a sign; an empty
			// string leaves that line blank.
			getConfig().set("Boxing.Signs.Status.Disabled.1", "&a&lBoxing");
			getConfig().set("Boxing.Signs.Status.Disabled.2", "");
			getConfig().set("Boxing.Signs.Status.Disabled.3", "&4&lDISABLED");
			getConfig().set("Boxing.Signs.Status.Disabled.4", "");
			
			getConfig().set("Boxing.Signs.Status.Waiting.1", "&a&lBoxing");
			getConfig().set("Boxing.Signs.Status.Waiting.2", "");
			getConfig().set("Boxing.Signs.Status.Waiting.3", "&c&lWaiting...");
			getConfig().set("Boxing.Signs.Status.Waiting.4", "");
			
			getConfig().set("Boxing.Signs.Status.Intermission.1", "&a&lBoxing");
			getConfig().set("Boxing.Signs.Status.Intermission.2", "");
			getConfig().set("Boxing.Signs.Status.Intermission.3", "&1&lIntermission");
			getConfig().set("Boxing.Signs.Status.Intermission.4", "");
			
			getConfig().set("Boxing.Signs.Status.Fighting.1", "&a&lBoxing");
			getConfig().set("Boxing.Signs.Status.Fighting.2", "%playerA%");
			getConfig().set("Boxing.Signs.Status.Fighting.3", "&c&lV.S");
			getConfig().set("Boxing.Signs.Status.Fighting.4", "%playerB%");

			getConfig().set("Boxing.Signs.Join-Queue.1" , "&a&lBoxing");
			getConfig().set("Boxing.Signs.Join-Queue.2" , "&1Join Queue");
			getConfig().set("Boxing.Signs.Join-Queue.3" , "&e%players% in queue");
			getConfig().set("Boxing.Signs.Join-Queue.4" , "");

			getConfig().set("Boxing.Signs.Stats.Wins.1", "&a&lBoxing");
			getConfig().set("Boxing.Signs.Stats.Wins.2", "&3Top Wins #%place%");
			getConfig().set("Boxing.Signs.Stats.Wins.3", "%username%");
			getConfig().set("Boxing.Signs.Stats.Wins.4", "%value%");
			
			getConfig().set("Boxing.Signs.Stats.Losses.1", "&a&lBoxing");
			getConfig().set("Boxing.Signs.Stats.Losses.2", "&3Top Losses #%place%");
			getConfig().set("Boxing.Signs.Stats.Losses.3", "%username%");
			getConfig().set("Boxing.Signs.Stats.Losses.4", "%value%");
			
			getConfig().set("Boxing.Signs.Stats.Times-Played.1", "&a&lBoxing");
			getConfig().set("Boxing.Signs.Stats.Times-Played.2", "&3Times Played #%place%");
			getConfig().set("Boxing.Signs.Stats.Times-Played.3", "%username%");
			getConfig().set("Boxing.Signs.Stats.Times-Played.4", "%value%");
		}
		
		// Persists the added defaults so the file on disk lists every key; the getConfig calls
		// above have already loaded config, so save does not skip.
		save();
		YamlConfiguration.loadConfiguration(file);
	}

	/**
	 * Does nothing until config has been loaded. An IOException is logged at SEVERE with the path
	 * and not rethrown, so callers carry on with the changes unsaved.
	 */
	public void save(){
		if ((config != null) && (file != null)){
			try{
				getConfig().save(file);
			}
			catch (IOException ex){
				Core.plugin.getLogger().log(Level.SEVERE, "Could not save config to " + file, ex);
			}
		}
	}

	/**
	 * Re-reads the file from disk, discarding any unsaved in-memory changes, then attaches a
	 * second parse of the same file as the defaults source for lookups.
	 */
	public void reload(){
		config = YamlConfiguration.loadConfiguration(file);
		if (file == null) return;
		YamlConfiguration defMessagesConfig = YamlConfiguration.loadConfiguration(file);
		config.setDefaults(defMessagesConfig);
	}

	/**
	 * Loads lazily on first use, so callers may read messages without calling loadConfig first;
	 * the same object is returned until reload runs.
	 */
	public FileConfiguration getConfig(){
		if (config == null) reload();
		return config;
	}

	/**
	 * Creates the data folder and an empty file when they are missing, so the first load reads an
	 * empty configuration and loadConfig fills in every default. A creation failure is only
	 * logged.
	 */
	public void createIfNotExist(){
		if (!Core.plugin.getDataFolder().exists()) Core.plugin.getDataFolder().mkdir();

		if (!file.exists()){
			try{
				file.createNewFile();
			}
			catch (IOException e){
				Bukkit.getServer().getLogger().severe(ChatColor.RED + "Could not create " + fileName);
			}
		}
	}
	
}
