// Stand-in for the Bukkit API (the Minecraft server is not served here): a configuration kept as
// YAML, read and written through snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.NoSuchFileException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        options.setWidth(4096);
        return new Yaml(options);
    }

    @Override
    public String saveToString() {
        return map.isEmpty() ? "" : yaml().dump(toMap(this));
    }

    @Override
    public void loadFromString(String contents) {
        map.clear();
        Object data = yaml().load(contents);
        // Data that is not a map, such as a scalar or a list, leaves the configuration empty here,
        // whereas Bukkit throws InvalidConfigurationException saying the top level is not a map.
        if (data instanceof Map) fill(this, (Map<?, ?>) data);
    }

    private static Map<String, Object> toMap(ConfigurationSection section) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : section.getKeys(false)) {
            Object v = section.get(key);
            out.put(key, v instanceof ConfigurationSection ? toMap((ConfigurationSection) v) : v);
        }
        return out;
    }

    private static void fill(ConfigurationSection section, Map<?, ?> data) {
        for (Map.Entry<?, ?> e : data.entrySet()) {
            String key = String.valueOf(e.getKey());
            if (e.getValue() instanceof Map) fill(section.createSection(key), (Map<?, ?>) e.getValue());
            else section.set(key, e.getValue());
        }
    }

    /** A missing file gives an empty configuration; an unreadable one is logged and gives one too. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException | NoSuchFileException ignored) {
        } catch (Exception e) {
            Bukkit.getServer().getLogger().severe("Cannot load " + file + ": " + e);
        }
        return config;
    }
}
