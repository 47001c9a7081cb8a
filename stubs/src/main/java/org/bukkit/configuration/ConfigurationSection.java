// Stand-in for the Bukkit API (the Minecraft server is not served here): nested sections of values
// reached by dotted paths, kept in the order they were set or read.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private ConfigurationSection defaults;

    /** Consulted by get where this section has no value at a path. */
    public void setDefaults(ConfigurationSection defaults) {
        this.defaults = defaults;
    }

    public Object get(String path) {
        Object v = this;
        for (String key : path.split("\\.")) {
            v = v instanceof ConfigurationSection ? ((ConfigurationSection) v).map.get(key) : null;
        }
        return v == null && defaults != null ? defaults.get(path) : v;
    }

    /** Sets the value, making the sections on the way; null removes it. */
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        ConfigurationSection s = this;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = s.map.get(keys[i]);
            if (!(child instanceof ConfigurationSection)) {
                if (value == null) return;
                child = new ConfigurationSection();
                s.map.put(keys[i], child);
            }
            s = (ConfigurationSection) child;
        }
        if (value == null) s.map.remove(keys[keys.length - 1]);
        else s.map.put(keys[keys.length - 1], value);
    }

    public ConfigurationSection createSection(String path) {
        ConfigurationSection s = new ConfigurationSection();
        set(path, s);
        return s;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    /** The keys directly below this section, in order; deep keys are not listed. */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(map.keySet());
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object v = get(path);
        return v instanceof ConfigurationSection ? (ConfigurationSection) v : null;
    }

    public String getString(String path) {
        Object v = get(path);
        return v == null ? null : v.toString();
    }

    public int getInt(String path) {
        Object v = get(path);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public double getDouble(String path) {
        Object v = get(path);
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    public boolean getBoolean(String path) {
        Object v = get(path);
        return v instanceof Boolean && (Boolean) v;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object v = get(path);
        if (v instanceof List) {
            for (Object o : (List<?>) v) {
                if (o != null && !(o instanceof Map || o instanceof List)) list.add(o.toString());
            }
        }
        return list;
    }
}
