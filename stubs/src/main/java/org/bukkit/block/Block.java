// Stand-in for the Bukkit API (the Minecraft server is not served here): one position in a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;

public class Block {
    final World world;
    final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    World.Stored stored() {
        return world.stored(x, y, z);
    }

    /** "air", "sign", "wall_sign", "skull" or another block name. */
    public String getType() {
        return stored() == null ? "air" : stored().type;
    }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.modX, y + face.modY, z + face.modZ);
    }

    /** A copy of the block's state: a Sign, a Skull, or a plain BlockState. */
    public BlockState getState() {
        String type = getType();
        if (type.equals("sign") || type.equals("wall_sign")) return new Sign(this);
        if (type.equals("skull")) return new Skull(this);
        return new BlockState(this);
    }

    /** A wall sign's data is Directional, facing away from its wall. */
    public BlockData getBlockData() {
        if (getType().equals("wall_sign")) {
            BlockFace facing = stored().facing;
            return (Directional) () -> facing;
        }
        return new BlockData() { };
    }
}
