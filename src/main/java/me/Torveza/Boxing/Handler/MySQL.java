/*
 * Keeps one shared JDBC connection to a MySQL user_stats table and runs each read or write of
 * player stats as an asynchronous scheduler task. The query methods call openConnection first,
 * which connects only when needed, creates and converts the table, sets DataManager.initialized
 * and starts a keep-alive timer. Results go to a BooleanCallback, PlayerManagerCallback or
 * ListCallback through a second task scheduled on the main thread. updatePlayer chains userExists
 * into either an insert or a rename, then loads the row into a PlayerManager through
 * registerPlayer.
 */
package me.Torveza.Boxing.Handler;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import me.Torveza.Boxing.Assets.PlayerManager;
import me.Torveza.Boxing.Callback.BooleanCallback;
import me.Torveza.Boxing.Callback.ListCallback;
import me.Torveza.Boxing.Callback.PlayerManagerCallback;
import me.Torveza.Boxing.Configs.Settings;
import me.Torveza.Boxing.Core;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class MySQL {

	/**
	 * Created when the class is first initialized, so the connection fields below are read from
	 * Settings at that moment, and Settings must already be loaded.
	 */
	private static MySQL instance = new MySQL();

	public static MySQL getInstance()
	{
		return instance;
	}

	/**
	 * Set to true only when connecting fails; nothing in this class sets it back to false.
	 */
	public boolean error = false;

	/**
	 * Shared by every task; the synchronized methods guard only the scheduling, while the async
	 * tasks read this field without a lock.
	 */
	private static Connection connection;
	private static BukkitTask keepAlive;

	/**
	 * Read once with the singleton, so later changes to the config do not reach an existing
	 * connection.
	 */
	String host = Settings.getInstance().getConfig().getString("Storage.MySQL.Host");
	int port = Settings.getInstance().getConfig().getInt("Storage.MySQL.Port");
	String database = Settings.getInstance().getConfig().getString("Storage.MySQL.Database");
	String username = Settings.getInstance().getConfig().getString("Storage.MySQL.Username");
	String password = Settings.getInstance().getConfig().getString("Storage.MySQL.Password");

	synchronized void openConnection(){
		try {
			// A connection that is still open but has stopped working is reused; only a null or
			// closed one is replaced.
			if(connection == null || connection.isClosed()){
				
				Properties properties = new Properties();
				properties.setProperty("user", username);
				properties.setProperty("password", password);
				properties.setProperty("useUnicode", "true");
				properties.setProperty("characterEncoding", "UTF-8");
				
				connection = DriverManager.getConnection("jdbc:mysql://" + host + ":"+ port + "/" + database,properties);
				try (Statement statement = connection.createStatement()) {
					// uuid is the primary key, so inserting a second row for the same player
					// throws SQLException.
					statement.executeUpdate("CREATE TABLE IF NOT EXISTS user_stats (uuid varchar(40), username VARCHAR(17), wins int, losses int, times_played int, PRIMARY KEY(uuid))");
					// Runs on every reconnect, not only the first one.
					statement.executeUpdate("ALTER TABLE user_stats CONVERT TO CHARACTER SET utf8");
				}
				System.out.println("[Boxing] [MYSQL] CONNECTED!");
				DataManager.initialized = true;
				// Periodically query the database so the connection does not go idle; a reconnect
				// replaces the timer of the connection before.
				if(keepAlive != null) keepAlive.cancel();
				// 12000 ticks is ten minutes at the normal 20 ticks per second, both for the first
				// delay and for the repeat.
				keepAlive = new BukkitRunnable(){
					public void run()
					{
						antiAFK();
					}
				}.runTaskTimer(Core.plugin, 12000, 12000);
			}
		} catch (SQLException e) {
			error = true;
			System.out.println("[Boxing] [MYSQL] [Severe] MYSQL CONNECTION FAILED!! DISABLE IF YOUR NOT USING IT");
			System.out.println("MYSQL ERROR START ------------------------------------------------------------------");
			System.out.println(e.getMessage());
			System.out.println("MYSQL ERROR END ------------------------------------------------------------------");
			System.out.println("[Boxing] [MYSQL] [Severe] MYSQL CONNECTION FAILED!! DISABLE IF YOUR NOT USING IT");
			// The plugin is disabled, and error stays true.
			Bukkit.getPluginManager().disablePlugin(Core.plugin);
		}
	}

	synchronized void closeConnection(){
		try {
			// If no connection was ever opened this throws, and the catch below only prints the
			// message.
			connection.close();
			connection = null;
		} catch (Exception e) {
			System.out.println("[Boxing] [MYSQL] COULD NOT CLOSE CONNECTION! Reason: " + e.getCause());
		}
	}
	
	/**
	 * Called by the keep-alive timer on the main thread; it may reconnect first, then scans the
	 * whole table asynchronously and throws the result away.
	 */
	synchronized void antiAFK(){
		openConnection();
		new BukkitRunnable(){
			@Override
			public void run() {
				try (PreparedStatement ps = connection.prepareStatement("SELECT * FROM `user_stats`")) {
					ps.executeQuery();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}.runTaskAsynchronously(Core.plugin);
		
	}

	/**
	 * Answers true when any row has this UUID; on an SQLException the trace is printed and cb is
	 * never called.
	 */
	synchronized void userExists(final BooleanCallback cb, final UUID uuid)
	{
		openConnection();
		new BukkitRunnable(){
			@Override
			public void run()
			{
				try (PreparedStatement ps = connection.prepareStatement("SELECT * FROM `user_stats` WHERE uuid=?")) {
					ps.setString(1, uuid.toString());
					ResultSet rs = ps.executeQuery();
					boolean b = rs.next();
					new BukkitRunnable(){
						public void run()
						{
							cb.onQueryDone(b);
						}
					}.runTask(Core.plugin);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}.runTaskAsynchronously(Core.plugin);
	}

	/**
	 * Same check by exact username; as above, cb is not called if the query fails.
	 */
	synchronized void userExists(final BooleanCallback cb, final String username)
	{
		openConnection();
		new BukkitRunnable(){
			@Override
			public void run()
			{
				try (PreparedStatement ps = connection.prepareStatement("SELECT * FROM `user_stats` WHERE username=?")) {
					ps.setString(1, username);
					ResultSet rs = ps.executeQuery();
					boolean b = rs.next();
					new BukkitRunnable(){
						public void run()
						{
							cb.onQueryDone(b);
						}
					}.runTask(Core.plugin);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}.runTaskAsynchronously(Core.plugin);
	}

	/**
	 * The outer async task only calls userExists, which schedules its own async query, so the
	 * existence check runs two tasks deep.
	 */
	synchronized void updatePlayer(Player p){
		openConnection();
		new BukkitRunnable(){
			@Override
			public void run()
			{
				userExists(b -> {
					if (!b) {
						// The callback is delivered on the main thread, so the insert, like the rename
						// below, is pushed back onto an async task.
						new BukkitRunnable(){
							@Override
							public void run()
							{
								// The three zeros fill wins, losses and times_played in the
								// table's column order.
								try (PreparedStatement ps = connection.prepareStatement("INSERT INTO `user_stats` VALUES (?,?,?,?,?)")) {
									ps.setString(1, p.getUniqueId().toString());
									ps.setString(2, p.getName());
									ps.setInt(3, 0);
									ps.setInt(4, 0);
									ps.setInt(5, 0);
									ps.executeUpdate();
									// Loads the row into a PlayerManager only when none is cached
									// for this UUID; the empty callback means the result is not
									// used here.
									if(PlayerManager.getPlayer(p.getUniqueId()) == null){
										registerPlayer(p, (pm) -> {
										});
									}
								} catch (SQLException e) {
									e.printStackTrace();
								}
							}
						}.runTaskAsynchronously(Core.plugin);
					} else {
						new BukkitRunnable(){
							@Override
							public void run()
							{
								// Keeps the stored name current so username lookups find the
								// player's present name.
								try (PreparedStatement update = connection.prepareStatement("UPDATE `user_stats` SET `username` = ? WHERE uuid=?")) {
									update.setString(1, p.getName());
									update.setString(2, p.getUniqueId().toString());
									update.execute();
									if(PlayerManager.getPlayer(p.getUniqueId()) == null){
										registerPlayer(p, (pm) -> {
										});
									}
								} catch (SQLException e) {
									e.printStackTrace();
								}
							}
						}.runTaskAsynchronously(Core.plugin);
					}
				},p.getUniqueId());
			}
		}.runTaskAsynchronously(Core.plugin);
	}

	synchronized void registerPlayer(Player p, final PlayerManagerCallback cb)
	{
		registerPlayer(p.getUniqueId(),cb);
	}

	/**
	 * Builds a PlayerManager from the first row with this UUID and passes it to cb on the main
	 * thread.
	 */
	synchronized void registerPlayer(final UUID uuid, final PlayerManagerCallback cb)
	{
		openConnection();
		new BukkitRunnable(){
			@Override
			public void run()
			{
				try (PreparedStatement ps = connection.prepareStatement("SELECT * FROM `user_stats` WHERE `uuid` = ?")) {
					ps.setString(1, uuid.toString());
					ResultSet rs = ps.executeQuery();
					// When no row matches, the reads below throw SQLException, the trace is
					// printed and cb is not called.
					rs.next();
					PlayerManager pm = new PlayerManager(UUID.fromString(rs.getString("uuid")), rs.getString("username"), rs.getInt("wins"), rs.getInt("losses"), rs.getInt("times_played"));
					new BukkitRunnable(){
						@Override
						public void run()
						{
							cb.onQueryDone(pm);
						}
					}.runTask(Core.plugin);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}.runTaskAsynchronously(Core.plugin);
	}

	/**
	 * If several rows share the username, the first row returned is used.
	 */
	synchronized void registerPlayer(final String username, final PlayerManagerCallback cb)
	{
		openConnection();
		new BukkitRunnable(){
			@Override
			public void run()
			{
				try (PreparedStatement ps = connection.prepareStatement("SELECT * FROM `user_stats` WHERE `username` = ?")) {
					ps.setString(1, username);
					ResultSet rs = ps.executeQuery();
					rs.next();
					PlayerManager pm = new PlayerManager(UUID.fromString(rs.getString("uuid")), rs.getString("username"), rs.getInt("wins"), rs.getInt("losses"), rs.getInt("times_played"));
					new BukkitRunnable(){
						@Override
						public void run()
						{
							cb.onQueryDone(pm);
						}
					}.runTask(Core.plugin);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}.runTaskAsynchronously(Core.plugin);
	}

	/**
	 * Overwrites wins with amount rather than adding to it; if no row has the UUID, nothing
	 * changes.
	 */
	synchronized void setWins(final UUID uuid, final int amount)
	{
		openConnection();
		new BukkitRunnable(){
			@Override
			public void run()
			{
				try (PreparedStatement ps = connection.prepareStatement("UPDATE `user_stats` SET `wins`=? WHERE uuid=?")) {
					ps.setInt(1, amount);
					ps.setString(2, uuid.toString());
					ps.executeUpdate();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}.runTaskAsynchronously(Core.plugin);
	}
	/**
	 * Overwrites losses the same way setWins overwrites wins.
	 */
	synchronized void setLosses(final UUID uuid, final int amount)
	{
		openConnection();
		new BukkitRunnable(){
			@Override
			public void run()
			{
				try (PreparedStatement ps = connection.prepareStatement("UPDATE `user_stats` SET `losses`=? WHERE uuid=?")) {
					ps.setInt(1, amount);
					ps.setString(2, uuid.toString());
					ps.executeUpdate();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}.runTaskAsynchronously(Core.plugin);
	}
	
	/**
	 * Overwrites times_played the same way.
	 */
	synchronized void setTimesPlayed(final UUID uuid, final int amount)
	{
		openConnection();
		new BukkitRunnable(){
			@Override
			public void run()
			{
				try (PreparedStatement ps = connection.prepareStatement("UPDATE `user_stats` SET `times_played`=? WHERE uuid=?")) {
					ps.setInt(1, amount);
					ps.setString(2, uuid.toString());
					ps.executeUpdate();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}.runTaskAsynchronously(Core.plugin);
	}

	/**
	 * Returns up to Max-Top-Stats-Grab entries as "uuid:value", sorted by the column named in type
	 * from highest to lowest; a row with uuid X and wins 5 gives "X:5" for type "wins".
	 */
	synchronized void getStats(final String type, final ListCallback cb){
		openConnection();
		new BukkitRunnable(){
			@Override
			public void run()
			{
				// The column name cannot be bound as a parameter, so it is quoted as an identifier
				try (PreparedStatement ps = connection.prepareStatement("SELECT * FROM `user_stats` ORDER BY `" + String.valueOf(type).replace("`", "``") + "` DESC LIMIT " + Settings.getInstance().getConfig().getInt("Max-Top-Stats-Grab"))) {
					ResultSet rs = ps.executeQuery();
					final List<String> list = new ArrayList<>();
					while(rs.next()){
						// Reads the same column that sets the order, so each value matches its
						// place in the list.
						list.add(rs.getString("UUID") + ":" + rs.getInt(type));
					}
					new BukkitRunnable(){
						@Override
						public void run()
						{
							cb.onQueryDone(list);
						}
					}.runTask(Core.plugin);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}.runTaskAsynchronously(Core.plugin);
	}

}
