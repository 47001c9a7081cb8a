/*
 * Turns player-on-player hits inside an arena into fixed-size punches. It only acts when the
 * damaged player's arena also contains the damager. The damage is replaced with the configured
 * Damage-Per-Hit value. A hit that would drop the victim to zero health or below is cancelled, and
 * the arena is ended with the damager as winner, so the fight ends without a real death.
 */
package me.Torveza.Boxing.Listeners;

import me.Torveza.Boxing.Configs.Settings;
import me.Torveza.Boxing.Handler.ArenaHandler;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class OnEntityDamageByEntity implements Listener {

	/**
	 * Read once, when this listener object is built, so later changes to Damage-Per-Hit do not
	 * reach an existing instance.
	 */
	private double damage = Settings.getInstance().getConfig().getDouble("Damage-Per-Hit");
	
	/**
	 * HIGH priority runs after LOW and NORMAL listeners, so the flat damage set here overrides
	 * theirs.
	 */
	@EventHandler(priority = EventPriority.HIGH)
	public void onEntityDamageByEntity(EntityDamageByEntityEvent e) {
		if(!(e.getEntity() instanceof Player)) return;
		if(!(e.getDamager() instanceof Player)) return;
		Player damaged = (Player) e.getEntity();
		Player damager = (Player) e.getDamager();
		if(ArenaHandler.getArena(damaged) == null) return;
		ArenaHandler ah = ArenaHandler.getArena(damaged);
		if(ah != null && ah.hasPlayer(damager) && ah.hasPlayer(damaged)) {
			//Sets the amount of damage before the damage is actually dealt.
			e.setDamage(damage);
			//Checks if the damage will lead to death.
			double healthAfterHit = damaged.getHealth() - e.getDamage();
			// Example: at 4.0 health a 5.0 hit gives -1.0, so the hit is cancelled and the fight
			// ends. At 6.0 health it leaves 1.0 and the hit goes through.
			if(healthAfterHit <= 0) {
				e.setCancelled(true);
				ah.end(false, damager, damaged);
			}
		} else {
			return;
		}
	}
}
