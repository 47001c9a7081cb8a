// Stand-in for the Bukkit API (the Minecraft server is not served here): a player head's state.
package org.bukkit.block;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;

public class Skull extends BlockState {
    private UUID owner;

    Skull(Block block) {
        super(block);
        owner = block.stored().owner;
    }

    public OfflinePlayer getOwningPlayer() {
        return owner == null ? null : Bukkit.getOfflinePlayer(owner);
    }

    public void setOwningPlayer(OfflinePlayer player) {
        owner = player.getUniqueId();
    }

    @Override
    void write(World.Stored s) {
        s.owner = owner;
    }
}
