/*
 * Static helpers that put values in place of placeholders such as %prefix% in text from the
 * Messages config, turn &-color codes into chat colors, check strings for digits, and read and
 * write arena points in the Arenas config. The formatting methods read the Messages config on
 * every call, so a reloaded config takes effect at once. Each point is kept as six keys under
 * Arenas.<arena>.Location.<letter>.
 */
package me.Torveza.Boxing.Assets;

import java.util.ArrayList;
import java.util.List;

import me.Torveza.Boxing.Configs.Arenas;
import me.Torveza.Boxing.Configs.Messages;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;

public class Assets {
    
    /**
     * True only if every char passes Character.isDigit. An empty string has no chars, so it
     * returns true; a sign, as in "-5", makes it false.
     */
    public static boolean isNumeric(String s) {
        for (char c : s.toCharArray())
            if (!Character.isDigit(c))
                return false;
        return true;
    }

    /**
     * The Prefix is put in before &-codes are translated, so color codes inside the prefix are
     * converted too.
     */
    public static String formatMessage(String section) {
        return ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getConfig().getString(section).replaceAll("%prefix%",Messages.getInstance().getConfig().getString("Prefix")));
    }

    public static String colorize(String msg) {
        return ChatColor.translateAlternateColorCodes('&', msg.replaceAll("%prefix%",Messages.getInstance().getConfig().getString("Prefix")));
    }

    /**
     * Builds a new list in the same order and leaves the input unchanged. Colorizing runs after
     * the names go in, so "&a%winner% beat %looser%" with Bob and Al becomes a green "Bob beat
     * Al".
     */
    public static List<String> formatEndMessage(List<String> stringList,String winner,String looser) {
        List<String> newList = new ArrayList<String>();
        for (String s : stringList)
            newList.add(ChatColor.translateAlternateColorCodes('&', s.replaceAll("%prefix%", Messages.getInstance().getConfig().getString("Prefix"))
                .replaceAll("%winner%", winner).replaceAll("%looser%", looser)));
        return newList;
    }

    /**
     * Numbers go in as decimal text, so 3 wins fill %wins% with "3".
     */
    public static List<String> formatStatsSelfMessage(int wins,int losses,int timesPlayed) {
        List<String> newList = new ArrayList<String>();
        for (String s : Messages.getInstance().getConfig().getStringList("Command.Boxing.Stats.Self"))
            newList.add(ChatColor.translateAlternateColorCodes('&', s.replaceAll("%prefix%", Messages.getInstance().getConfig().getString("Prefix"))
                .replaceAll("%wins%", String.valueOf(wins)).replaceAll("%losses%", String.valueOf(losses)).replaceAll("%times_played%", String.valueOf(timesPlayed))));
        return newList;
    }

    public static List<String> formatStatsOtherMessage(String playername,int wins,int losses,int timesPlayed) {
        List<String> newList = new ArrayList<String>();
        for (String s : Messages.getInstance().getConfig().getStringList("Command.Boxing.Stats.Other"))
            newList.add(ChatColor.translateAlternateColorCodes('&', s.replaceAll("%prefix%", Messages.getInstance().getConfig().getString("Prefix"))
                .replaceAll("%wins%", String.valueOf(wins)).replaceAll("%losses%", String.valueOf(losses)).replaceAll("%times_played%", String.valueOf(timesPlayed))
                .replaceAll("%playername%", playername)));
        return newList;
    }

    /**
     * The letter is used as given, but setLocation upper-cases it, so a point saved with "a" is
     * found only with "A". Bukkit.getWorld gives null for a world that is not loaded.
     */
    public static Location getLocation(String arena,String letter) {
        World w = Bukkit.getWorld(Arenas.getInstance().getConfig().getString("Arenas." + arena + ".Location." + letter + ".World-Name"));
        double x = Arenas.getInstance().getConfig().getDouble("Arenas." + arena + ".Location." + letter + ".X");
        double y = Arenas.getInstance().getConfig().getDouble("Arenas." + arena + ".Location." + letter + ".Y");
        double z = Arenas.getInstance().getConfig().getDouble("Arenas." + arena + ".Location." + letter + ".Z");
        float yaw = (float) Arenas.getInstance().getConfig().getDouble("Arenas." + arena + ".Location." + letter + ".Yaw");
        float pitch = (float) Arenas.getInstance().getConfig().getDouble("Arenas." + arena + ".Location." + letter + ".Pitch");
        return new Location(w, x, y, z, yaw, pitch);
    }

    /**
     * With arena Ring and letter a, the keys are written under Arenas.Ring.Location.A. The file is
     * then saved and reloaded so that later reads see the new values.
     */
    public static void setLocation(Location loc,String arena,String letter) {
        Arenas.getInstance().getConfig().set("Arenas." + arena + ".Location." + letter.toUpperCase() + ".World-Name", loc.getWorld().getName());
        Arenas.getInstance().getConfig().set("Arenas." + arena + ".Location." + letter.toUpperCase() + ".X", loc.getX());
        Arenas.getInstance().getConfig().set("Arenas." + arena + ".Location." + letter.toUpperCase() + ".Y", loc.getY());
        Arenas.getInstance().getConfig().set("Arenas." + arena + ".Location." + letter.toUpperCase() + ".Z", loc.getZ());
        Arenas.getInstance().getConfig().set("Arenas." + arena + ".Location." + letter.toUpperCase() + ".Yaw", loc.getYaw());
        Arenas.getInstance().getConfig().set("Arenas." + arena + ".Location." + letter.toUpperCase() + ".Pitch", loc.getPitch());
        Arenas.getInstance().save();
        Arenas.getInstance().reload();
    }
}
