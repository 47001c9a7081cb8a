// Stand-in for PlaceholderAPI (not served here): the installed plug-in, which holds the registered
// expansions.
package me.clip.placeholderapi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.plugin.Plugin;

public class PlaceholderAPIPlugin implements Plugin {
    /** By lower-case identifier. */
    public final Map<String, PlaceholderExpansion> expansions = new ConcurrentHashMap<>();

    @Override
    public String getName() { return "PlaceholderAPI"; }

    @Override
    public boolean isEnabled() { return true; }
}
