/*
 * Keeps Arenas.yml in the plug-in's data folder behind one shared instance. loadConfig makes the
 * folder and file if needed, adds an empty Arenas section and saves. getConfig loads the file on
 * first use through reload.
 */
package me.Torveza.Boxing.Configs;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import me.Torveza.Boxing.Core;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Arenas {

	String fileName = "Arenas.yml";
	FileConfiguration config;
	File file = new File(Core.plugin.getDataFolder(), fileName);
	
	/**
	 * Built when the class is first used, and the file field reads Core.plugin at that moment, so
	 * the plug-in must be set before any call here.
	 */
	private static Arenas instance = new Arenas();

	public static Arenas getInstance(){
		return instance;
	}

	public void loadConfig(){
		createIfNotExist();
		// ArenaHandler.loadArenas, Signs and the listeners read the keys of the Arenas section with no
		// null check, so an empty section is written when there is none.
		if (!getConfig().contains("Arenas")) getConfig().createSection("Arenas");
		
		save();
	}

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

	public void reload(){
		config = YamlConfiguration.loadConfiguration(file);
		if (file == null) return;
		// The defaults come from a second read of the same file, so they hold the keys the file
		// had at reload.
		YamlConfiguration defArenasConfig = YamlConfiguration.loadConfiguration(file);
		config.setDefaults(defArenasConfig);
	}

	public FileConfiguration getConfig(){
		if (config == null) reload();
		return config;
	}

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
