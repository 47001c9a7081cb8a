// Stand-in for PlaceholderAPI (not served here): fills %identifier_params% placeholders in a text.
package me.clip.placeholderapi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class PlaceholderAPI {
    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");

    private PlaceholderAPI() {
    }

    /** Asks the expansion of each placeholder's identifier; one it doesn't answer stays as it is. */
    public static String setPlaceholders(Player player, String text) {
        PlaceholderAPIPlugin papi = (PlaceholderAPIPlugin) Bukkit.getPluginManager().getPlugin("PlaceholderAPI");
        Matcher m = PLACEHOLDER.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            PlaceholderExpansion e = papi.expansions.get(m.group(1).toLowerCase());
            String value = e == null ? null : e.onPlaceholderRequest(player, m.group(2));
            m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? m.group() : value));
        }
        return m.appendTail(sb).toString();
    }
}
