// Stand-in for the Bukkit API (the Minecraft server is not served here): a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class PluginDescriptionFile {
    private final YamlConfiguration yml = new YamlConfiguration();

    public PluginDescriptionFile(String contents) {
        yml.loadFromString(contents);
    }

    public String getName() { return yml.getString("name"); }

    public String getVersion() { return yml.getString("version"); }

    public String getMain() { return yml.getString("main"); }

    /** The names of the commands it declares. */
    public Set<String> getCommands() {
        ConfigurationSection commands = yml.getConfigurationSection("commands");
        return commands == null ? Set.of() : commands.getKeys(false);
    }
}
