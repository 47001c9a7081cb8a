/*
 * Handles "/boxing enable <name>". It finds the arena handler and refuses to enable it until
 * locations A, B and END all exist in the arenas config. It then sets the flag and rebuilds the
 * handlers.
 */
package me.Torveza.Boxing.Commands;

import me.Torveza.Boxing.Assets.Assets;
import me.Torveza.Boxing.Configs.Arenas;
import me.Torveza.Boxing.Enum.Permission;
import me.Torveza.Boxing.Handler.ArenaHandler;

import org.bukkit.entity.Player;

public class CommandEnable extends BoxingCommand {

    @Override
    public String command() {
        return "enable";
    }

    @Override
    public void onCommand(Player p, String[] args) {
        if (!p.hasPermission(Permission.BOXING_COMMAND_ENABLE.getValue())) {
            p.sendMessage(Assets.formatMessage("No-Permission"));
            return;
        }

        if (args.length == 0) {
            p.sendMessage(Assets.formatMessage("Command.Boxing.Enable.Usage"));
        } else if (args.length >= 1) {
            if (ArenaHandler.getArena(args[0]) == null) {
                p.sendMessage(Assets.formatMessage("Command.Boxing.Enable.Invalid-Arena"));
                return;
            }

            ArenaHandler ah = ArenaHandler.getArena(args[0]);

            // All three location keys must be present; if any one of them is missing, the arena
            // stays disabled and the player is told the locations are not set.
            if (!Arenas.getInstance().getConfig().contains("Arenas." + ah.getArenaName() + ".Location.A") || !Arenas.getInstance().getConfig().contains("Arenas." + ah.getArenaName() + ".Location.B") || !Arenas.getInstance().getConfig().contains("Arenas." + ah.getArenaName() + ".Location.END")) {
                p.sendMessage(Assets.formatMessage("Command.Boxing.Enable.Locations-Not-Set"));
                return;
            }


            ah.setEnabled(true);
            // The handlers are rebuilt after the flag changes, in the same order as in
            // CommandDisable.
            ArenaHandler.loadArenas();
            p.sendMessage(Assets.formatMessage("Command.Boxing.Enable.Enabled"));
        }
    }
}
