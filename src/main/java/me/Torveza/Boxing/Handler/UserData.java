/*
 * Stores each player's stats as a YAML file named by UUID in the plugin's UserData folder and
 * keeps loaded entries in the static users list. The constructor loads or creates a file on an
 * async task, adds the instance to users and passes it to a UserDataCallback on the main thread.
 * registerUsers loads every file into a PlayerManager at startup, and updatePlayer either writes a
 * zeroed file for a new player or refreshes the stored name. userFileExists and getStats scan the
 * files asynchronously and answer on the main thread.
 */
package me.Torveza.Boxing.Handler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import me.Torveza.Boxing.Assets.PlayerManager;
import me.Torveza.Boxing.Callback.BooleanCallback;
import me.Torveza.Boxing.Callback.ListCallback;
import me.Torveza.Boxing.Callback.UserDataCallback;
import me.Torveza.Boxing.Core;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class UserData {

	private File userDataFolder = new File(
			Core.plugin.getDataFolder() + File.separator + "UserData");
	private UUID uuid;
	private String username;
	private FileConfiguration config;
	private File file;
	/**
	 * Async constructor tasks append here while other threads read it; CopyOnWriteArrayList lets
	 * them iterate without locking.
	 */
	public static List<UserData> users = new CopyOnWriteArrayList<>();

	/**
	 * amount counts files, not finished loads; the log line and DataManager.initialized run right
	 * after scheduling, before any async load completes.
	 */
	public static void registerUsers() {
		int amount = 0;
		File tempFile = new File(
				Core.plugin.getDataFolder() + File.separator + "UserData");
		if (!tempFile.exists()) {
			tempFile.mkdirs();
		}
		for (File d : new File(
				Core.plugin.getDataFolder() + File.separator + "UserData")
						.listFiles()) {
			amount++;
			// What is left of the file name must be a UUID string, or fromString throws
			// IllegalArgumentException and stops the loop.
			UUID uuid = UUID
					.fromString(d.getName().replaceAll(".yml", ""));
			
			new UserData(uuid, (userData) -> {
				String username = userData.getConfig().getString("Username");
				userData.username = username;
				int wins = userData.getConfig().getInt("wins");
				int losses = userData.getConfig().getInt("losses");
				int timesPlayed = userData.getConfig().getInt("times_played");
				
				new PlayerManager(uuid, username, wins, losses, timesPlayed);
			});
		}
		System.out.println("[Boxing] [LocalStorage] Initialized " + amount
				+ " users!");
		DataManager.initialized = true;
	}

	public static void updatePlayer(Player p) {
		userFileExists(p, (b) -> {
			if (!b) {
				// No file yet, so a new one is filled with the name and zeroed stats, saved, and
				// matched by a zeroed PlayerManager.
				new UserData(p.getUniqueId(), (userData) -> {
					userData.getConfig().set("Username", p.getName());
					userData.getConfig().set("wins", 0);
					userData.getConfig().set("losses", 0);
					userData.getConfig().set("times_played", 0);
					userData.save();
					
					new PlayerManager(p.getUniqueId(), p.getName(), 0, 0, 0);
				});
			} else {
				// Scans the folder for the file whose name is this player's UUID; the match adds
				// one more UserData to users.
				for (File d : new File(
						Core.plugin.getDataFolder() + File.separator
								+ "UserData").listFiles()) {
					UUID uuid = UUID.fromString(
							d.getName().replaceAll(".yml", ""));
					if (uuid.equals(p.getUniqueId())) {
						new UserData(uuid, (userData) -> {
							// The first entry is the one the stats setters save, so the name is
							// refreshed there.
							UserData first = getUserData(uuid);
							first.getConfig().set("Username", p.getName());
							first.save();
						});
					}
				}
			}
		});
	}

	/**
	 * Checks only that the player's file exists, off the main thread, and answers on the main
	 * thread.
	 */
	public static void userFileExists(Player p, BooleanCallback cb) {
		new BukkitRunnable() {
			public void run() {
				final File tempFile = new File(
						Core.plugin.getDataFolder() + File.separator
								+ "UserData",
						p.getUniqueId().toString() + ".yml");
				new BukkitRunnable() {
					public void run() {
						cb.onQueryDone(tempFile.exists());
					}
				}.runTask(Core.plugin);
			}
		}.runTaskAsynchronously(Core.plugin);
	}

	/**
	 * Matches Username case-insensitively. Answers once, after the scan: true when a file's
	 * Username matches, else false.
	 */
	public static void userFileExists(String username, BooleanCallback cb) {
		new BukkitRunnable() {
			public void run() {
				boolean found = false;
				for (File d : new File(
						Core.plugin.getDataFolder() + File.separator
								+ "UserData")
										.listFiles()) {
					FileConfiguration conf = YamlConfiguration
							.loadConfiguration(d);
					// A file with no Username key gives null here and throws NullPointerException;
					// the scan goes on after a match.
					if (conf.getString("Username")
							.equalsIgnoreCase(username)) {
						found = true;
					}
				}
				final boolean b = found;
				new BukkitRunnable() {
					public void run() {
						cb.onQueryDone(b);
					}
				}.runTask(Core.plugin);
			}
		}.runTaskAsynchronously(Core.plugin);
	}

	/**
	 * Reads every file, with no limit; a missing key counts as 0. For files A with wins 3 and B
	 * with wins 7 the list is ["B:7", "A:3"]; equal values keep HashMap order.
	 */
	public static void getStats(String type, ListCallback cb) {
		new BukkitRunnable() {
			public void run() {
				HashMap<UUID, Integer> hash = new HashMap<>();
				for (File d : new File(
						Core.plugin.getDataFolder() + File.separator
								+ "UserData")
										.listFiles()) {
					UUID uuid = UUID.fromString(
							d.getName().replaceAll(".yml", ""));
					FileConfiguration conf = YamlConfiguration
							.loadConfiguration(d);
					hash.put(uuid, conf.getInt(type));
				}
				LinkedHashMap<UUID,Integer> sorted = new LinkedHashMap<>();
				hash.entrySet()
						.stream()
						.sorted(Map.Entry.comparingByValue(Comparator.reverseOrder()))
						.forEachOrdered(x -> {
							sorted.put(x.getKey(), x.getValue());
						});
				List<String> finalList = new ArrayList<>();
				for(UUID uuid : sorted.keySet()){
					finalList.add(uuid.toString() + ":" + sorted.get(uuid));
				}
				new BukkitRunnable() {
					public void run() {
						cb.onQueryDone(finalList);
					}
				}.runTask(Core.plugin);
			}
		}.runTaskAsynchronously(Core.plugin);
	}

	/**
	 * Returns before any field is set; uuid, file and config stay null until the async task runs,
	 * so callers must use the instance from cb.
	 */
	public UserData(UUID uuid, UserDataCallback cb) {
		new BukkitRunnable() {
			public void run() {
				if (!Core.plugin.getDataFolder().exists()) {
					Core.plugin.getDataFolder().mkdir();
				}

				UserData.this.uuid = uuid;
				UserData.this.file = new File(userDataFolder,
						uuid.toString() + ".yml");

				// An empty file is created so the reload below has something to load.
				if (!file.exists()) {
					file.getParentFile().mkdirs();
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				config = new YamlConfiguration();

				reload();
				username = getConfig().getString("Username");
				// Appended on every construction, even when users already holds an entry for this
				// UUID.
				users.add(UserData.this);
				new BukkitRunnable() {
					public void run() {
						cb.onQueryDone(UserData.this);
					}
				}.runTask(Core.plugin);
			}
		}.runTaskAsynchronously(Core.plugin);
	}

	public UUID getUUID() {
		return uuid;
	}

	public String getUsername() {
		return username;
	}

	public FileConfiguration getConfig() {
		return this.config;
	}

	/**
	 * Writes the in-memory config to this player's file; a failure is printed and not rethrown.
	 */
	public void save() {
		try {
			config.save(file);
		} catch (Exception e) {
			System.out.println("[TicketGUI] [LocalStorage] [Severe] Could not save file: " + uuid.toString() + ".yml");
			e.printStackTrace();
		}
	}

	public void reload() {
		try {
			config.load(file);
		} catch (Exception e) {
			System.out.println("[TicketGUI] [LocalStorage] [Severe] Could not reload file: " + uuid.toString() + ".yml");
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first entry with this UUID, or null when none has been loaded.
	 */
	public static UserData getUserData(UUID uuid) {
		for (UserData u : users) {
			if (Objects.equals(u.getUUID(), uuid)) {
				return u;
			}
		}
		return null;
	}

	/**
	 * Compares case-sensitively with the username cached at load time; returns null when none
	 * matches.
	 */
	public static UserData getUserData(String username) {
		for (UserData u : users) {
			if (Objects.equals(u.getUsername(), username)) {
				return u;
			}
		}
		return null;
	}

}
