package me.Torveza.Boxing.Assets;

import me.Torveza.Boxing.Core;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

/**
 * Hands %boxing_wins%, %boxing_losses% and %boxing_times_played% to PlaceholderAPI: the asking
 * player's counts, as /boxing stats shows them.
 */
public class PlaceholderAPIExpasion extends PlaceholderExpansion {

    private final Core plugin;

    public PlaceholderAPIExpasion(Core plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getIdentifier() {
        return "boxing";
    }

    @Override
    public String getAuthor() {
        return "Torveza";
    }

    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    /**
     * Null for an unknown placeholder, or for a player with no loaded stats.
     */
    @Override
    public String onPlaceholderRequest(Player p, String params) {
        PlayerManager pm = p == null ? null : PlayerManager.getPlayer(p.getUniqueId());
        if (pm == null) return null;
        switch (params) {
            case "wins":
                return String.valueOf(pm.getWins());
            case "losses":
                return String.valueOf(pm.getLosses());
            case "times_played":
                return String.valueOf(pm.getTimesPlayed());
            default:
                return null;
        }
    }
}
