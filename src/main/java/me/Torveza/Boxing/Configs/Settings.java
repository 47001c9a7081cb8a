/*
 * Runs the same load, fill and save cycle as the messages file, applied to Settings.yml. The
 * singleton loads the file lazily, and loadConfig adds defaults for the storage backend, damage
 * per hit, regeneration, same-IP stats handling and the top-stats limit, then saves. Values
 * already present are kept.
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

public class Settings {

	String fileName = "Settings.yml";
	FileConfiguration config;
	/**
	 * Built during class initialisation, so Core.plugin must be set before Settings is first used.
	 */
	File file = new File(Core.plugin.getDataFolder(), fileName);
	
	private static Settings instance = new Settings();

	public static Settings getInstance(){
		return instance;
	}

	public void loadConfig(){
		createIfNotExist();
		// The MySQL connection keys are written only together with Storage.Type, so a file that
		// already has Storage.Type but no MySQL block gets none added.
		if (!getConfig().contains("Storage.Type")){
			getConfig().set("Storage.Type", "LOCAL");
			getConfig().set("Storage.MySQL.Host", "localhost");
			// Stored as an integer rather than a string.
			getConfig().set("Storage.MySQL.Port", 3306);
			getConfig().set("Storage.MySQL.Database", "boxing");
			getConfig().set("Storage.MySQL.Username", "apples");
			getConfig().set("Storage.MySQL.Password", "banananananananaaaa");
		}
		// Written as the double 1.0, so the YAML keeps a decimal value.
		if (!getConfig().contains("Damage-Per-Hit")) getConfig().set("Damage-Per-Hit", 1.0);
		if (!getConfig().contains("Disable-Regen")) getConfig().set("Disable-Regen", true);
		if (!getConfig().contains("Disable-Stats-For-Same-IP-Players")) getConfig().set("Disable-Stats-For-Same-IP-Players", true);
		if (!getConfig().contains("Max-Top-Stats-Grab")) getConfig().set("Max-Top-Stats-Grab", 10);
		
		save();
		YamlConfiguration.loadConfiguration(file);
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
		YamlConfiguration defSettingsConfig = YamlConfiguration.loadConfiguration(file);
		config.setDefaults(defSettingsConfig);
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
