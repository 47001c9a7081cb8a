// Stand-in for PlaceholderAPI (not served here): the base of an expansion that answers the
// placeholders of one identifier.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPIPlugin;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    /** The value for %identifier_params%, or null where there is none. */
    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    public boolean register() {
        PlaceholderAPIPlugin papi = (PlaceholderAPIPlugin) Bukkit.getPluginManager().getPlugin("PlaceholderAPI");
        papi.expansions.put(getIdentifier().toLowerCase(), this);
        return true;
    }
}
