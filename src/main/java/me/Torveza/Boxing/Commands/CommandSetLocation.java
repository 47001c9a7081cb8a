/*
 * Handles "/boxing setlocation <arena> <A|B|END>". It stores the player's current location under
 * the given arena and slot, then rebuilds the arena handlers. It checks the same permission node
 * as the create command.
 */
package me.Torveza.Boxing.Commands;

import me.Torveza.Boxing.Assets.Assets;
import me.Torveza.Boxing.Configs.Arenas;
import me.Torveza.Boxing.Enum.Permission;
import me.Torveza.Boxing.Handler.ArenaHandler;

import org.bukkit.entity.Player;

public class CommandSetLocation extends BoxingCommand {

    @Override
    public String command() {
        return "setlocation";
    }

    @Override
    public void onCommand(Player p, String[] args) {
        if (!p.hasPermission(Permission.BOXING_COMMAND_CREATE.getValue())) {
            p.sendMessage(Assets.formatMessage("No-Permission"));
            return;
        }

        // Both the arena name and the slot are required, so zero or one argument only shows the
        // usage text.
        if (args.length <= 1) {
            p.sendMessage(Assets.formatMessage("Command.Boxing.Set-Location.Usage"));
        } else if (args.length >= 2) {
            if (!Arenas.getInstance().getConfig().contains("Arenas." + args[0])) {
                p.sendMessage(Assets.formatMessage("Command.Boxing.Set-Location.Invalid-Arena"));
                return;
            }

            // The slot name is checked without regard to case, and is passed on exactly as the
            // player typed it.
            if (!args[1].equalsIgnoreCase("a") && !args[1].equalsIgnoreCase("b") && !args[1].equalsIgnoreCase("end")) {
                p.sendMessage(Assets.formatMessage("Command.Boxing.Set-Location.Invalid-Location"));
                return;
            }

            // The current position of the player becomes the saved point.
            Assets.setLocation(p.getLocation(), args[0], args[1]);
            ArenaHandler.loadArenas();
            // replaceAll treats args[1] as a regex replacement, but the check above limits it to
            // a, b or end in any case.
            p.sendMessage(Assets.formatMessage("Command.Boxing.Set-Location.Location-Set").replaceAll("%loc%", args[1]));
        }
    }
}
