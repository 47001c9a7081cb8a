/*
 * Sends each player-data operation to either a MySQL backend or per-player local files, chosen by
 * the Storage.Type setting. storageType is read once, when the class is first initialized, so a
 * later change to the setting is not picked up by this field. Callers go through these static
 * methods and never pick the backend themselves, and lookups return their results through
 * callbacks rather than return values.
 */
package me.Torveza.Boxing.Handler;

import java.util.UUID;

import me.Torveza.Boxing.Callback.BooleanCallback;
import me.Torveza.Boxing.Callback.ListCallback;
import me.Torveza.Boxing.Callback.PlayerManagerCallback;
import me.Torveza.Boxing.Configs.Settings;
import me.Torveza.Boxing.Enum.StorageType;

import org.bukkit.entity.Player;

public class DataManager {


    /**
     * valueOf needs the setting to match a StorageType constant name exactly, such as "MYSQL";
     * anything else throws IllegalArgumentException and the class fails to initialize.
     */
    public static StorageType storageType = StorageType.valueOf(Settings.getInstance().getConfig().getString("Storage.Type"));

    public static boolean initialized = false;

    /**
     * LOCAL mode registers the user files here and MYSQL mode opens the connection; any other type
     * does nothing.
     */
    public static void initialize() {
        if(storageType == StorageType.LOCAL) {
            UserData.registerUsers();
        } else if(storageType == StorageType.MYSQL) {
            MySQL.getInstance().openConnection();
        }
    }

    public static void playerExists(String username, BooleanCallback cb) {
        if(storageType == StorageType.MYSQL) {
            MySQL.getInstance().userExists(cb, username);
        } else if(storageType == StorageType.LOCAL) {
            UserData.userFileExists(username, cb);
        }
    }

    /**
     * In LOCAL mode nothing happens and the callback is never called; the same holds for the
     * username overload.
     */
    public static void registerPlayer(UUID uuid, PlayerManagerCallback cb) {
        if(storageType == StorageType.MYSQL) {
            MySQL.getInstance().registerPlayer(uuid, cb);
        } else if(storageType == StorageType.LOCAL) {
            //do nothing
        }
    }

    public static void registerPlayer(String username, PlayerManagerCallback cb) {
        if(storageType == StorageType.MYSQL) {
            MySQL.getInstance().registerPlayer(username, cb);
        } else if(storageType == StorageType.LOCAL) {
            //do nothing
        }
    }

    public static void updatePlayerData(Player p) {
        if(storageType == StorageType.MYSQL) {
            MySQL.getInstance().updatePlayer(p);
        } else if(storageType == StorageType.LOCAL) {
            UserData.updatePlayer(p);
        }
    }

    public static void setWins(UUID uuid, int amount) {
        if(storageType == StorageType.MYSQL) {
            MySQL.getInstance().setWins(uuid, amount);
        } else if(storageType == StorageType.LOCAL) {
            // LOCAL mode writes the count under "wins" in the player's file and saves it at once;
            // setLosses and setTimesPlayed use "losses" and "times_played" the same way.
            UserData ud = UserData.getUserData(uuid);
            ud.getConfig().set("wins", amount);
            ud.save();
        }
    }

    public static void setLosses(UUID uuid, int amount) {
        if(storageType == StorageType.MYSQL) {
            MySQL.getInstance().setLosses(uuid, amount);
        } else if(storageType == StorageType.LOCAL) {
            UserData ud = UserData.getUserData(uuid);
            ud.getConfig().set("losses", amount);
            ud.save();
        }
    }

    public static void setTimesPlayed(UUID uuid, int amount) {
        if(storageType == StorageType.MYSQL) {
            MySQL.getInstance().setTimesPlayed(uuid, amount);
        } else if(storageType == StorageType.LOCAL) {
            UserData ud = UserData.getUserData(uuid);
            ud.getConfig().set("times_played", amount);
            ud.save();
        }
    }

    /**
     * type is passed unchanged to the chosen backend, which delivers the list through cb.
     */
    public static void getStats(String type, ListCallback cb) {
        if(storageType == StorageType.MYSQL) {
            MySQL.getInstance().getStats(type, cb);
        } else if(storageType == StorageType.LOCAL) {
            UserData.getStats(type, cb);
        }
    }

}
