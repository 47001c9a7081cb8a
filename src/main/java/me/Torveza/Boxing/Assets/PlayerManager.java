/*
 * Caches one player's boxing stats in a shared static list and writes each change to DataManager
 * before updating the cached field. Only the full constructor adds an instance to the list. The
 * Player and username constructors hand off to DataManager.registerPlayer with a callback and
 * leave their own fields unset. Lookups scan the list and return the first match.
 */
package me.Torveza.Boxing.Assets;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import me.Torveza.Boxing.Callback.PlayerManagerCallback;
import me.Torveza.Boxing.Handler.DataManager;

import org.bukkit.entity.Player;

public class PlayerManager {
    
    /**
     * Copy-on-write, so lookups can iterate while other code adds entries. Nothing here removes
     * entries or blocks duplicates.
     */
    public static List<PlayerManager> players = new CopyOnWriteArrayList<PlayerManager>();
    private UUID uuid;
    private String username;
    private int wins;
    private int losses;
    private int times_played;

    /**
     * This object stays empty and is not added to the list; any result arrives through the
     * callback.
     */
    public PlayerManager(Player p, PlayerManagerCallback cb) {
        DataManager.registerPlayer(p.getUniqueId(),cb);
    }

    public PlayerManager(String username, PlayerManagerCallback cb) {
        DataManager.registerPlayer(username, cb);
    }

    /**
     * Each call adds another entry, even for a UUID that is already in the list.
     */
    public PlayerManager(UUID uuid, String username, int wins, int losses, int times_played) {
        this.uuid = uuid;
        this.username = username;
        this.wins = wins;
        this.losses = losses;
        this.times_played = times_played;
        players.add(this);
    }

    public UUID getUUID() {
        return uuid;
    }

    public String getUsername() {
        return username;
    }

    public int getWins() {
        return wins;
    }

    public int getLosses() {
        return losses;
    }

    public int getTimesPlayed() {
        return times_played;
    }

    public void setWins(int amount) {
        DataManager.setWins(uuid, amount);
        this.wins = amount;
    }

    public void setLosses(int amount) {
        DataManager.setLosses(uuid, amount);
        this.losses = amount;
    }

    public void setTimesPlayed(int amount) {
        DataManager.setTimesPlayed(uuid, amount);
        this.times_played = amount;
    }

    /**
     * Counts up from the cached value, so 4 cached wins become 5 in storage and in the cache.
     */
    public void addWins() {
        int newWins = getWins() + 1;
        setWins(newWins);
    }

    public void addLosses() {
        int newLosses = getLosses() + 1;
        setLosses(newLosses);
    }

    public void addTimesPlayed() {
        int newTimesPlayed = getTimesPlayed() + 1;
        setTimesPlayed(newTimesPlayed);
    }

    public static PlayerManager getPlayer(UUID uuid) {
        for (PlayerManager pm : players)
            if (pm.getUUID().equals(uuid))
                return pm;
        return null;
    }

    /**
     * Names match without regard to case, so "steve" finds "Steve".
     */
    public static PlayerManager getPlayer(String username) {
        for (PlayerManager pm : players)
            if (pm.getUsername().equalsIgnoreCase(username))
                return pm;
        return null;
    }
}
