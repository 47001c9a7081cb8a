// Stand-in for the Bukkit API (the Minecraft server is not served here): data of a block that faces
// one way, such as a wall sign.
package org.bukkit.block.data;

import org.bukkit.block.BlockFace;

public interface Directional extends BlockData {
    BlockFace getFacing();
}
