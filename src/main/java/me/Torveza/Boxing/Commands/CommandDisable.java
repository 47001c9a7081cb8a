/*
 * Handles "/boxing disable <name>". It looks the arena up among the handlers, clears its enabled
 * flag through the handler, and then rebuilds all handlers so the change is picked up.
 */
package me.Torveza.Boxing.Commands;

import me.Torveza.Boxing.Assets.Assets;
import me.Torveza.Boxing.Enum.Permission;
import me.Torveza.Boxing.Handler.ArenaHandler;

import org.bukkit.entity.Player;

public class CommandDisable extends BoxingCommand {

    @Override
    public String command() {
        return "disable";
    }

    @Override
    public void onCommand(Player p, String[] args) {
        if (!p.hasPermission(Permission.BOXING_COMMAND_DISABLE.getValue())) {
            p.sendMessage(Assets.formatMessage("No-Permission"));
            return;
        }

        if (args.length == 0) {
            p.sendMessage(Assets.formatMessage("Command.Boxing.Disable.Usage"));
        } else if (args.length >= 1) {
            // Only a null from getArena is treated as an unknown arena; a name present in the
            // config file but not loaded also lands here.
            if (ArenaHandler.getArena(args[0]) == null) {
                p.sendMessage(Assets.formatMessage("Command.Boxing.Disable.Invalid-Arena"));
                return;
            }

            ArenaHandler ah = ArenaHandler.getArena(args[0]);
            ah.setEnabled(false);

            // Rebuilding runs after setEnabled, so the new handlers see the flag that was just
            // changed.
            ArenaHandler.loadArenas();

            p.sendMessage(Assets.formatMessage("Command.Boxing.Disable.Disabled"));
        }
    }
}
