// Stand-in for the Bukkit API (the Minecraft server is not served here): a connected player, whose
// UUID comes from the name as on an offline-mode server.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player implements Entity, OfflinePlayer, CommandSender {
    private final String name;
    private final UUID uuid;
    private final InetSocketAddress address;
    private final PlayerInventory inventory = new PlayerInventory();
    public final Set<String> permissions = new HashSet<>();
    public boolean op;
    private Location location;
    private GameMode gameMode = GameMode.ADVENTURE;
    private double health = 20;

    public Player(String name, String host, Location location) {
        this.name = name;
        this.uuid = offlineUUID(name);
        // The port is fixed at 25565 here; Bukkit gives the client's remote port.
        this.address = InetSocketAddress.createUnresolved(host, 25565);
        this.location = location;
    }

    public static UUID offlineUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() { return name; }

    @Override
    public UUID getUniqueId() { return uuid; }

    /** getHostName gives the address as the player connected with it, unresolved. */
    public InetSocketAddress getAddress() { return address; }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String node) {
        return op || permissions.contains(node);
    }

    public boolean performCommand(String command) {
        return Bukkit.dispatchCommand(this, command);
    }

    @Override
    public Location getLocation() {
        return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
    }

    /**
     * Always succeeds here and fires no PlayerTeleportEvent, unlike Bukkit.
     */
    public boolean teleport(Location to) {
        location = to;
        return true;
    }

    public GameMode getGameMode() { return gameMode; }

    public void setGameMode(GameMode mode) {
        gameMode = mode;
    }

    public double getHealth() { return health; }

    public void setHealth(double health) {
        // The upper bound is fixed at 20 here, whereas Bukkit checks against the player's maximum
        // health.
        if (health < 0 || health > 20) throw new IllegalArgumentException("Health must be between 0 and 20, not " + health);
        this.health = health;
    }

    public PlayerInventory getInventory() { return inventory; }

    public EntityEquipment getEquipment() {
        return () -> inventory.setArmorContents(new ItemStack[4]);
    }

    public void updateInventory() {
    }
}
