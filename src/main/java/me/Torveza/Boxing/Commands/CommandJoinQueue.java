/*
 * Handles "/boxing join <name>". It checks that the arena is in the config and that its handler is
 * enabled, then adds the player to that arena's queue and refreshes the join signs.
 */
package me.Torveza.Boxing.Commands;

import me.Torveza.Boxing.Assets.Assets;
import me.Torveza.Boxing.Assets.Signs;
import me.Torveza.Boxing.Configs.Arenas;
import me.Torveza.Boxing.Enum.Permission;
import me.Torveza.Boxing.Handler.ArenaHandler;

import org.bukkit.entity.Player;

public class CommandJoinQueue extends BoxingCommand {

    @Override
    public String command() {
        return "join";
    }

    @Override
    public void onCommand(Player p, String[] args) {
        if (!p.hasPermission(Permission.BOXING_COMMAND_JOINQUEUE.getValue())) {
            p.sendMessage(Assets.formatMessage("No-Permission"));
            return;
        }

        if (args.length == 0) {
            p.sendMessage(Assets.formatMessage("Command.Boxing.Join-Queue.Usage"));
        } else if (args.length >= 1) {
            // Existence is checked against the config file, while the handler below comes from the
            // loaded arenas.
            if (!Arenas.getInstance().getConfig().contains("Arenas." + args[0])) {
                p.sendMessage(Assets.formatMessage("Command.Boxing.Join-Queue.Invalid-Arena"));
                return;
            }

            ArenaHandler ah = ArenaHandler.getArena(args[0]);

            // Disabled arenas, including every arena that has just been created, refuse new queue
            // entries.
            if (!ah.isEnabled()) {
                p.sendMessage(Assets.formatMessage("Command.Boxing.Join-Queue.Arena-Disabled"));
                return;
            }

            ah.joinQueue(p);
            // The join signs are refreshed right after the queue changes, so they show its new
            // state.
            Signs.updateJoinSigns();
        }
    }
}
