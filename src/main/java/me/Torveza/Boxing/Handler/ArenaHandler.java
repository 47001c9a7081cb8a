/*
 * Runs one-on-one matches in named arenas read from the Arenas config, with one static queue of
 * player UUIDs shared by every arena. loadArenas builds one handler per config section, and each
 * constructor registers itself in the static list that getArena searches. joinQueue or
 * attemptStart calls start once two players wait; start takes the first two, prepares them and
 * schedules a once-per-second intermission countdown, which in turn schedules the match timer. end
 * cancels both timers, restores the players, broadcasts the result, records stats and schedules
 * attemptStart 100 ticks later for the next pair. Every state change is saved to the config and
 * pushed to the signs.
 */
package me.Torveza.Boxing.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import me.Torveza.Boxing.Assets.Assets;
import me.Torveza.Boxing.Assets.PlayerManager;
import me.Torveza.Boxing.Assets.Signs;
import me.Torveza.Boxing.Configs.Arenas;
import me.Torveza.Boxing.Configs.Messages;
import me.Torveza.Boxing.Configs.Settings;
import me.Torveza.Boxing.Core;
import me.Torveza.Boxing.Enum.ArenaState;
import me.Torveza.Boxing.Enum.Permission;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class ArenaHandler {

    /**
     * Key of this arena's section under "Arenas." in the config, used to build every config path
     * in this class.
     */
    private String arenaName;

    private Player playerA;
    private Player playerB;

    /**
     * Inventory and armor snapshots, taken in start and put back and nulled in end, only when the
     * arena's Save-Inventory flag is true.
     */
    private ItemStack[] playerAInv;
    private ItemStack[] playerBInv;
    private ItemStack[] playerAArmor;
    private ItemStack[] playerBArmor;

    private ArenaState arenaState;

    /**
     * Both in seconds: each timer runs every 20 ticks and counts its copy of one of these down by
     * one per run.
     */
    private int intermissionTime;
    private int matchTime;

    private Location locA;
    private Location locB;
    private Location endLoc;

    /**
     * Handles of the running countdown and match timers, kept so end can cancel them.
     */
    private BukkitTask interTask;
    private BukkitTask fightTask;

    private boolean enabled;
    /**
     * intermission is true from start until the countdown reaches zero, fighting from then until
     * end; start returns early while either is set.
     */
    private boolean intermission;
    private boolean fighting;
    /**
     * Set in start when both players share a host name and the setting asks for it; end skips the
     * win/loss records while it is true and then clears it.
     */
    private boolean disableStats;

    /**
     * One queue for all arenas: whichever arena's joinQueue or attemptStart sees two entries takes
     * the two oldest.
     */
    public static List<UUID> queue = new ArrayList<>();

    /**
     * Every handler, filled by the constructor; loadArenas clears it before rebuilding.
     */
    public static List<ArenaHandler> list = new ArrayList<>();

    /**
     * This arena's own list, set by loadArenas right after construction.
     */
    private int[] matchTimeBroadcast;

    /**
     * The list is cleared first so that loading again does not keep handlers from an earlier load.
     * An enabled arena starts as WAITING, a disabled one as DISABLED.
     */
    public static void loadArenas() {
        list.clear();
        // Only the top-level names under Arenas are taken (getKeys(false)), giving one handler per
        // name.
        List<String> arenas = new ArrayList<>(Arenas.getInstance().getConfig().getConfigurationSection("Arenas").getKeys(false));
        for(String arena : arenas) {
            boolean b = Arenas.getInstance().getConfig().getBoolean("Arenas." + arena + ".Enabled");
            ArenaState as = b ? ArenaState.WAITING : ArenaState.DISABLED;
            int[] matchTimeBroadcast = loadString("Arenas." + arena + ".Broadcast-Match-Time");
            Location locA = null;
            Location locB = null;
            Location locEnd = null;
            // Each location is read only if its key exists, otherwise it stays null.
            if(Arenas.getInstance().getConfig().contains("Arenas." + arena + ".Location.A"))
                locA = Assets.getLocation(arena, "A");
            if(Arenas.getInstance().getConfig().contains("Arenas." + arena + ".Location.B"))
                locB = Assets.getLocation(arena, "B");
            if(Arenas.getInstance().getConfig().contains("Arenas." + arena + ".Location.END"))
                locEnd = Assets.getLocation(arena, "END");
            // getInt yields 0 for a missing key, which makes the countdown or the match end on its
            // first run.
            int intermissionTime = Arenas.getInstance().getConfig().getInt("Arenas." + arena + ".Intermission-Time");
            int matchTime = Arenas.getInstance().getConfig().getInt("Arenas." + arena + ".Match-Time");
            // The constructor has already put the handler in list, so setting the field on the new
            // object is enough.
            new ArenaHandler(arena, b, as, locA, locB, locEnd, intermissionTime, matchTime).matchTimeBroadcast = matchTimeBroadcast;
        }
    }

    /**
     * Creating a handler for a name already in the list adds a second entry, and getArena(String)
     * returns the first one.
     */
    public ArenaHandler(String arenaName, boolean enabled, ArenaState arenaState, Location locA, Location locB, Location endLoc,
                        int intermissionTime, int matchTime) {
        this.arenaName = arenaName;
        this.enabled = enabled;
        this.arenaState = arenaState;
        this.locA = locA;
        this.locB = locB;
        this.endLoc = endLoc;
        this.intermissionTime = intermissionTime;
        this.matchTime = matchTime;
        fighting = false;
        list.add(this);
    }

    /**
     * Converts the configuration string seperated by , to a array of integers
     * @param configSection path in the configuration
     * @return arr an array of integers
     */
    private static int[] loadString(String configSection) {
        // Spaces are stripped before splitting, so "30, 10,5" becomes "30,10,5" and yields {30,
        // 10, 5}; a non-numeric entry makes Integer.parseInt throw NumberFormatException.
        String[] times = Arenas.getInstance().getConfig().getString(configSection).replaceAll(" ", "").split(",");
        int[] arr = new int[times.length];
        for(int i = 0; i < times.length; i++) {
            arr[i] = Integer.parseInt(times[i]);
        }
        return arr;
    }

    /**
     * Enables/disables the arena
     * @param b true/false value for enabled
     */
    public void setEnabled(boolean b) {
        // updateState saves the new state first, then the Enabled flag is written, saved and the
        // config reloaded. Only start reads the enabled field, so disabling blocks new matches and
        // leaves a running one to finish.
        if(!b) {
            updateState(ArenaState.DISABLED);
            enabled = false;
            Arenas.getInstance().getConfig().set("Arenas." + arenaName + ".Enabled", false);
            Arenas.getInstance().save();
            Arenas.getInstance().reload();
        } else {
            updateState(ArenaState.WAITING);
            enabled = true;
            Arenas.getInstance().getConfig().set("Arenas." + arenaName + ".Enabled", true);
            Arenas.getInstance().save();
            Arenas.getInstance().reload();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ArenaState getState() {
        return arenaState;
    }

    public String getArenaName() {
        return arenaName;
    }

    public void setPlayerA(Player p) {
        this.playerA = p;
    }

    public void setPlayerB(Player p) {
        this.playerB = p;
    }

    public Player getPlayerA() {
        return playerA;
    }

    public Player getPlayerB() {
        return playerB;
    }

    public void teleportA() {
        playerA.teleport(locA);
    }

    public void teleportB() {
        playerB.teleport(locB);
    }

    public void teleportEnd() {
        // Needs both players set; end calls it before clearing them.
        playerA.teleport(endLoc);
        playerB.teleport(endLoc);
    }

    public boolean hasPlayer(Player p) {
        // Compares object references, unlike getArena(Player), which compares UUIDs.
        return playerA == p || playerB == p;
    }

    public boolean isIntermission() {
        return intermission;
    }

    public boolean isFighting() {
        return fighting;
    }

    /**
     * Updates the arena state
     * @param arenaState state to update to
     */
    public void updateState(ArenaState arenaState) {
        // Every state change goes through here so the field, the saved State key and the state
        // signs stay in step.
        this.arenaState = arenaState;
        Arenas.getInstance().getConfig().set("Arenas." + arenaName + ".State", arenaState.getValue());
        Arenas.getInstance().save();
        Signs.updateStateSigns();
    }

    /**
     * If player is not in queue, add to queue if they are, remove them
     * If the queue has at least 2 players, go on and start arena
     * @param p player to join queue
     */
    public void joinQueue(Player p) {
        // Calling it twice toggles membership; because the queue is shared, a player queued
        // through one arena leaves it through any other.
        if(queue.contains(p.getUniqueId())) {
            queue.remove(p.getUniqueId());
            p.sendMessage(Assets.formatMessage("Boxing.Queue.Left").replaceAll("%arenaName%", arenaName));
        } else {
            queue.add(p.getUniqueId());
            // %queue% shows the size after adding, for example 2 when one player was already
            // waiting, which then triggers start.
            p.sendMessage(Assets.formatMessage("Boxing.Queue.Joined").replaceAll("%arenaName%", arenaName).replaceAll("%queue%", String.valueOf(queue.size())));
            if(queue.size() >= 2) {
                start();
            }
        }
    }

    /**
     * Removes player from queue
     * @param p player to remove
     */
    public void leaveQueue(Player p) {
        // Removing a player who is not queued does nothing.
        if(queue.contains(p.getUniqueId())) {
            queue.remove(p.getUniqueId());
        }
    }

    /**
     * Called by the delayed tasks after a match; start's own checks still apply.
     */
    public void attemptStart() {
        if(queue.size() >= 2) {
            start();
        }
    }

    /**
     * Checks if player is in queue
     * @param p player of concern
     * @return boolean if the player is queued
     */
    public static boolean isInQueue(Player p) {
        return queue.contains(p.getUniqueId());
    }

    /**
     * Starts the arena
     */
    public void start() {
        // While a match or countdown runs, or the arena is disabled, the queue is left alone; the
        // delayed attemptStart after end picks the next pair.
        if(!enabled) return;
        if(intermission) return;
        if(fighting) return;
        // Takes the two oldest entries: with queue [u1, u2, u3], playerA is u1, playerB is u2 and
        // u3 stays waiting; remove(Object) drops the first equal UUID.
        setPlayerA(Bukkit.getPlayer(queue.get(0)));
        queue.remove(queue.get(0));
        setPlayerB(Bukkit.getPlayer(queue.get(0)));
        queue.remove(queue.get(0));
        // Compares the host names of both connections; stats are turned off for this match only
        // when they match and the setting is on.
        if(playerA.getAddress().getHostName().equals(playerB.getAddress().getHostName())) {
            if(Settings.getInstance().getConfig().getBoolean("Disable-Stats-For-Same-IP-Players")) {
                playerA.sendMessage(Assets.formatMessage("Boxing.Intermission.Stats-Disable"));
                playerB.sendMessage(Assets.formatMessage("Boxing.Intermission.Stats-Disable"));
                disableStats = true;
            }
        }
        teleportA();
        teleportB();
        playerA.setGameMode(GameMode.SURVIVAL);
        playerB.setGameMode(GameMode.SURVIVAL);
        intermission = true;
        // The snapshot comes before the clear below so it records what the players arrived with.
        if(getConfig().getBoolean("Arenas." + arenaName + ".Save-Inventory")) {
            playerAInv = playerA.getInventory().getContents();
            playerBInv = playerB.getInventory().getContents();
            playerAArmor = playerA.getInventory().getArmorContents();
            playerBArmor = playerB.getInventory().getArmorContents();
        }
        if(getConfig().getBoolean("Arenas." + arenaName + ".Clear-Inventory")) {
            playerA.getInventory().clear();
            playerA.getEquipment().clear();
            playerB.getInventory().clear();
            playerB.getEquipment().clear();
        }
        for(String consoleCommands : getConfig().getStringList("Arenas." + arenaName + ".Intermission.Console-Commands")) {
            // A line holding both %playerA% and %playerB% has both substituted.
            if(consoleCommands.contains("%playerA%")) {
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), consoleCommands.replaceAll("%playerA%", getPlayerA().getName()).replaceAll("%playerB%", getPlayerB().getName()));
            } else if(consoleCommands.contains("%playerB%")) {
                // Only %playerB% is present here, so only it is filled in.
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), consoleCommands.replaceAll("%playerB%", getPlayerB().getName()));
            } else {
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), consoleCommands);
            }
        }
        // Each line is run by both players themselves, with no placeholder substitution.
        for(String playerCommands : getConfig().getStringList("Arenas." + arenaName + ".Intermission.Player-Commands")) {
            playerA.performCommand(playerCommands);
            playerB.performCommand(playerCommands);
        }
        updateState(ArenaState.INTERMISSION);
        // The two players have left the queue, also when the delayed attemptStart started them.
        Signs.updateJoinSigns();
        playerA.sendMessage(Assets.formatMessage("Boxing.Intermission.Welcome").replaceAll("%arenaName%", arenaName));
        playerB.sendMessage(Assets.formatMessage("Boxing.Intermission.Welcome").replaceAll("%arenaName%", arenaName));
        // The first run comes 20 ticks after start, then one every 20 ticks; with
        // Intermission-Time 3 the players see 3, 2, 1 and the fight begins on the fourth run.
        interTask = new BukkitRunnable() {
            int countDownTime = intermissionTime;
            @Override
            public void run() {
                if(countDownTime <= 0) {
                    playerA.sendMessage(Assets.formatMessage("Boxing.Intermission.Fight"));
                    playerB.sendMessage(Assets.formatMessage("Boxing.Intermission.Fight"));
                    fighting = true;
                    intermission = false;
                    updateState(ArenaState.FIGHTING);
                    // The match timer runs at once and then every 20 ticks, counting match down
                    // from Match-Time.
                    fightTask = new BukkitRunnable() {
                        int match = matchTime;
                        @Override
                        public void run() {
                            // end clears both players, so a run after that stops the timer instead
                            // of using them.
                            if(playerA == null || playerB == null) {
                                cancel();
                                return;
                            }
                            if(match <= 0) {
                                // Time ran out: the match ends forced, with no winner and no
                                // stats.
                                end(true, playerA, playerB);
                                updateState(ArenaState.WAITING);
                                new BukkitRunnable() {
                                    @Override
                                    public void run() {
                                        attemptStart();
                                    }
                                }.runTaskLater(Core.plugin, 100L);
                                cancel();
                            } else {
                                // Broadcasts whenever the remaining seconds equal a configured
                                // value; with Match-Time 60 and {30, 10} the server is told at 30
                                // and at 10.
                                for(int i : matchTimeBroadcast) {
                                    if(i == match) {
                                        Bukkit.broadcastMessage(Assets.formatMessage("Boxing.Broadcast.Time-Left").replaceAll("%time%", String.valueOf(match)));
                                    }
                                }
                            }
                            match--;
                        }
                    }.runTaskTimer(Core.plugin, 0L, 20L);
                    // The countdown stops itself once it has handed over to the match timer.
                    cancel();
                } else {
                    playerA.sendMessage(Assets.formatMessage("Boxing.Intermission.Countdown").replaceAll("%time%", String.valueOf(countDownTime)));
                    playerB.sendMessage(Assets.formatMessage("Boxing.Intermission.Countdown").replaceAll("%time%", String.valueOf(countDownTime)));
                }
                countDownTime--;
            }
        }.runTaskTimer(Core.plugin, 20L, 20L);
    }

    /**
     * Ends the arena and cleans up
     * @param force if the arena was ended forcefully
     * @param winner who won
     * @param looser who lost
     */
    public void end(boolean force, Player winner, Player looser) {
        // Both timers are cancelled first so neither fires during or after the cleanup.
        if(interTask != null) {
            interTask.cancel();
        }
        if(fightTask != null) {
            fightTask.cancel();
        }
        // teleportEnd and the steps below need playerA and playerB, so they run before the players
        // are cleared at the bottom.
        teleportEnd();
        intermission = false;
        fighting = false;
        playerA.setHealth(20.0);
        playerB.setHealth(20.0);
        // Restores the snapshots from start and drops them; this relies on Save-Inventory having
        // the same value as when start ran.
        if(getConfig().getBoolean("Arenas." + arenaName + ".Save-Inventory")) {
            playerA.getInventory().setContents(playerAInv);
            playerA.getInventory().setArmorContents(playerAArmor);
            playerA.updateInventory();
            playerB.getInventory().setContents(playerBInv);
            playerB.getInventory().setArmorContents(playerBArmor);
            playerB.updateInventory();
            playerAInv = null;
            playerBInv = null;
            playerAArmor = null;
            playerBArmor = null;
        }
        // Same placeholder rules as the intermission commands in start.
        for(String consoleCommands : getConfig().getStringList("Arenas." + arenaName + ".End.Console-Commands")) {
            if (consoleCommands.contains("%playerA%")) {
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), consoleCommands.replaceAll("%playerA%", getPlayerA().getName()).replaceAll("%playerB%", getPlayerB().getName()));
            } else if (consoleCommands.contains("%playerB%")) {
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), consoleCommands.replaceAll("%playerB%", getPlayerB().getName()));
            } else {
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), consoleCommands);
            }
        }
        for(String playerCommands : getConfig().getStringList("Arenas." + arenaName + ".End.Player-Commands")) {
            playerA.performCommand(playerCommands);
            playerB.performCommand(playerCommands);
        }

        // force is true for a timeout; otherwise a winner message is broadcast and stats are
        // updated.
        if(force) {
            Bukkit.broadcastMessage(Assets.formatMessage("Boxing.Broadcast.End.No-Winner").replaceAll("%arenaName%", arenaName));
        } else {
            String msg;
            // Donators get their lines from Winner-Donator, others from Winner, each filled with
            // both names by formatEndMessage.
            if(winner.hasPermission(Permission.BOXING_DONATOR.getValue())) {
                msg = randomWinMessage(Assets.formatEndMessage(Messages.getInstance().getConfig().getStringList("Boxing.Broadcast.End.Winner-Donator"), winner.getName(), looser.getName()));
                Bukkit.broadcastMessage(msg);
            } else {
                msg = randomWinMessage(Assets.formatEndMessage(Messages.getInstance().getConfig().getStringList("Boxing.Broadcast.End.Winner"), winner.getName(), looser.getName()));
                Bukkit.broadcastMessage(msg);
            }
            if (!disableStats) {
                // A player with no loaded PlayerManager gets one created, and the counts are added
                // in the callback given to it; otherwise they are added directly.
                if (PlayerManager.getPlayer(winner.getUniqueId()) == null) {
                    new PlayerManager(winner, pm -> {
                        pm.addWins();
                        pm.addTimesPlayed();
                    });
                } else {
                    PlayerManager win = PlayerManager.getPlayer(winner.getUniqueId());
                    win.addWins();
                    win.addTimesPlayed();
                }

                if (PlayerManager.getPlayer(looser.getUniqueId()) == null) {
                    new PlayerManager(looser, pm -> {
                        pm.addLosses();
                        pm.addTimesPlayed();
                    });
                } else {
                    PlayerManager los = PlayerManager.getPlayer(looser.getUniqueId());
                    los.addLosses();
                    los.addTimesPlayed();
                }
            }
        }
        // The next match is tried 100 ticks later; by then the fields below are reset, so start
        // sees a free arena.
        updateState(ArenaState.WAITING);
        new BukkitRunnable() {
            @Override
            public void run() {
                attemptStart();
            }
        }.runTaskLater(Core.plugin, 100L);
        // Per-match state is reset only after everything that reads the players has run.
        disableStats = false;
        playerA = null;
        playerB = null;
        // Signs are refreshed once the match state and stats have been updated.
        Signs.updateJoinSigns();
        Signs.updateStateSigns();
        Signs.updateWinsSigns();
        Signs.updateLossesSigns();
        Signs.updateTimesPlayedSigns();
    }

    /**
     * Picks a random message from list of messages to broadcast to user
     * @param list list of messages to decide from
     * @return random message to broadcast for player
     */
    private String randomWinMessage(List<String> list) {
        Random rand = new Random();
        // nextInt(size) picks an index from 0 to size-1; an empty list makes nextInt throw
        // IllegalArgumentException.
        return list.get(rand.nextInt(list.size()));
    }

    public static ArenaHandler getArena(String arenaName) {
        for(ArenaHandler ah : list) {
            // Case-insensitive; the first matching handler wins, and null means there is no such
            // arena.
            if(ah.getArenaName().equalsIgnoreCase(arenaName)) {
                return ah;
            }
        }
        return null;
    }

    public static ArenaHandler getArena(Player p) {
        for(ArenaHandler ah : list) {
            // Only arenas holding two players are checked, and players are matched by UUID.
            if(ah.getPlayerA() != null && ah.getPlayerB() != null) {
                if (ah.getPlayerA().getUniqueId().equals(p.getUniqueId()) || ah.getPlayerB().getUniqueId().equals(p.getUniqueId())) {
                    return ah;
                }
            }
        }
        return null;
    }

    public FileConfiguration getConfig() {
        // All handlers share the one Arenas config; each reads its own keys under "Arenas.<name>".
        return Arenas.getInstance().getConfig();
    }

}
