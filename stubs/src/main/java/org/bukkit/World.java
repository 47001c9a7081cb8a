// Stand-in for the Bukkit API (the Minecraft server is not served here): a world of blocks, kept
// in memory; a position with no block is air.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public class World {
    /** What stands at one position: its type, a wall sign's facing, a sign's lines, a skull's owner. */
    public static class Stored {
        public String type;
        public BlockFace facing;
        public String[] lines = {"", "", "", ""};
        public UUID owner;
    }

    private final String name;
    private final Map<String, Stored> blocks = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    /** The block at this position, or null for air. */
    public Stored stored(int x, int y, int z) {
        return blocks.get(x + "," + y + "," + z);
    }

    /** Puts a fresh block of this type there; air or null removes it. */
    public Stored put(int x, int y, int z, String type, BlockFace facing) {
        if (type == null || type.equals("air")) {
            blocks.remove(x + "," + y + "," + z);
            return null;
        }
        Stored s = new Stored();
        s.type = type;
        s.facing = facing;
        blocks.put(x + "," + y + "," + z, s);
        return s;
    }
}
