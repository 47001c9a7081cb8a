// Stand-in for the Bukkit API (the Minecraft server is not served here): a block's data.
package org.bukkit.block.data;

public interface BlockData {
}
