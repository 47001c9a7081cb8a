/*
 * Plugin entry point. On enable it stores itself and its version in static fields, loads the
 * configs and arenas, and registers the listeners and the /boxing command. It then starts
 * DataManager, refreshes every kind of sign, loads data for players already online and hooks into
 * PlaceholderAPI when that plugin is present. On disable it only clears the static reference.
 */
package me.Torveza.Boxing;

import me.Torveza.Boxing.Assets.PlaceholderAPIExpasion;
import me.Torveza.Boxing.Assets.Signs;
import me.Torveza.Boxing.Commands.CommandManager;
import me.Torveza.Boxing.Configs.Arenas;
import me.Torveza.Boxing.Configs.Messages;
import me.Torveza.Boxing.Configs.Settings;
import me.Torveza.Boxing.Handler.ArenaHandler;
import me.Torveza.Boxing.Handler.DataManager;
import me.Torveza.Boxing.Listeners.OnBlockBreak;
import me.Torveza.Boxing.Listeners.OnCommandsPreProcess;
import me.Torveza.Boxing.Listeners.OnEntityDamageByEntity;
import me.Torveza.Boxing.Listeners.OnInteract;
import me.Torveza.Boxing.Listeners.OnJoin;
import me.Torveza.Boxing.Listeners.OnMove;
import me.Torveza.Boxing.Listeners.OnQuit;
import me.Torveza.Boxing.Listeners.OnRegainHealth;
import me.Torveza.Boxing.Listeners.OnSignChange;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Core extends JavaPlugin {
    
    public static Core plugin;
    public static String version;

    public void onEnable() {
        // Set before any other step in this method, so code reached from those steps can already
        // use Core.plugin.
        plugin = this;
        version = getDescription().getVersion();
        loadConfigs();
        registerEvents();
        registerCommands();
        // Runs after configs, listeners and the command are set up, and before the sign refreshes
        // and per-player loads.
        DataManager.initialize();
        Signs.updateJoinSigns();
        Signs.updateStateSigns();
        Signs.updateWinsSigns();
        Signs.updateLossesSigns();
        Signs.updateTimesPlayedSigns();
        // Covers players who were already online when the plugin enabled, such as after a reload,
        // since they will not join again.
        for (Player p : Bukkit.getOnlinePlayers())
            DataManager.updatePlayerData(p);
        loadPlaceholderExpansion();
    }

    public void onDisable() {
        plugin = null;
    }

    private void loadConfigs() {
        // The Arenas file is loaded just before ArenaHandler.loadArenas; Messages and Settings
        // load after both.
        Arenas.getInstance().loadConfig();
        ArenaHandler.loadArenas();
        Messages.getInstance().loadConfig();
        Settings.getInstance().loadConfig();
    }

    private void registerEvents() {
        Bukkit.getPluginManager().registerEvents(new OnBlockBreak(), this);
        Bukkit.getPluginManager().registerEvents(new OnCommandsPreProcess(), this);
        Bukkit.getPluginManager().registerEvents(new OnEntityDamageByEntity(), this);
        Bukkit.getPluginManager().registerEvents(new OnInteract(), this);
        Bukkit.getPluginManager().registerEvents(new OnJoin(), this);
        Bukkit.getPluginManager().registerEvents(new OnMove(), this);
        Bukkit.getPluginManager().registerEvents(new OnQuit(), this);
        Bukkit.getPluginManager().registerEvents(new OnRegainHealth(), this);
        Bukkit.getPluginManager().registerEvents(new OnSignChange(), this);
    }

    private void registerCommands() {
        CommandManager bm = new CommandManager();
        bm.initializeSubCommands();
        // getCommand gives null when boxing is not declared in plugin.yml, so this line depends on
        // that entry.
        getCommand("boxing").setExecutor(bm);
    }

    private void loadPlaceholderExpansion() {
        // The expansion is created only when PlaceholderAPI is installed, so its class is not
        // touched otherwise.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null)
            new PlaceholderAPIExpasion(this).register();
    }
}
