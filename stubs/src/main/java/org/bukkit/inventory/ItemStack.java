// Stand-in for the Bukkit API (the Minecraft server is not served here): an amount of one item.
package org.bukkit.inventory;

public class ItemStack {
    private final String type;
    private final int amount;

    public ItemStack(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    @Override
    public String toString() {
        return amount + " " + type;
    }
}
