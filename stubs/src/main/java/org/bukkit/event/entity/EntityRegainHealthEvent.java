// Stand-in for the Bukkit API (the Minecraft server is not served here): an entity heals.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.CancellableEvent;

public class EntityRegainHealthEvent extends CancellableEvent {
    private final Entity entity;
    private final double amount;

    public EntityRegainHealthEvent(Entity entity, double amount) {
        this.entity = entity;
        this.amount = amount;
    }

    public Entity getEntity() { return entity; }

    public double getAmount() { return amount; }
}
