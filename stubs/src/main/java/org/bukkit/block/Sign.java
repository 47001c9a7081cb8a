// Stand-in for the Bukkit API (the Minecraft server is not served here): a sign's state.
package org.bukkit.block;

import org.bukkit.World;

public class Sign extends BlockState {
    private final String[] lines;

    Sign(Block block) {
        super(block);
        lines = block.stored().lines.clone();
    }

    public String getLine(int index) { return lines[index]; }

    public void setLine(int index, String line) {
        lines[index] = line;
    }

    @Override
    void write(World.Stored s) {
        s.lines = lines.clone();
    }
}
