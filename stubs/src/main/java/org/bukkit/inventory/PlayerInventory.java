// Stand-in for the Bukkit API (the Minecraft server is not served here): a player's 36 item slots
// and 4 armor slots.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory {
    private ItemStack[] contents = new ItemStack[36];
    private ItemStack[] armor = new ItemStack[4];

    public ItemStack[] getContents() { return contents.clone(); }

    public void setContents(ItemStack[] items) {
        contents = Arrays.copyOf(items, 36);
    }

    public ItemStack[] getArmorContents() { return armor.clone(); }

    public void setArmorContents(ItemStack[] items) {
        armor = Arrays.copyOf(items, 4);
    }

    /** Empties the item slots. */
    public void clear() {
        contents = new ItemStack[36];
    }
}
