// Stand-in for the Bukkit API (the Minecraft server is not served here): a copy of a block's state
// that update() writes back to the block.
package org.bukkit.block;

public class BlockState {
    protected final Block block;
    protected final String type;

    BlockState(Block block) {
        this.block = block;
        this.type = block.getType();
    }

    public Block getBlock() { return block; }

    /** Writes the copy back, unless the block has changed type meanwhile. */
    public boolean update() {
        if (!block.getType().equals(type)) return false;
        write(block.stored());
        return true;
    }

    void write(org.bukkit.World.Stored s) {
    }
}
