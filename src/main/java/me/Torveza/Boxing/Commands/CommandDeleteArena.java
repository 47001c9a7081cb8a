/*
 * Handles "/boxing delete <name>". It checks permission and that the arena section exists, then
 * removes the whole section from the arenas config. It saves and reloads the file and rebuilds the
 * arena handlers.
 */
package me.Torveza.Boxing.Commands;

import me.Torveza.Boxing.Assets.Assets;
import me.Torveza.Boxing.Configs.Arenas;
import me.Torveza.Boxing.Enum.Permission;
import me.Torveza.Boxing.Handler.ArenaHandler;

import org.bukkit.entity.Player;

public class CommandDeleteArena extends BoxingCommand {

    @Override
    public String command() {
        return "delete";
    }

    @Override
    public void onCommand(Player p, String[] args) {
        if (!p.hasPermission(Permission.BOXING_COMMAND_DELETE.getValue())) {
            p.sendMessage(Assets.formatMessage("No-Permission"));
            return;
        }

        if (args.length == 0) {
            p.sendMessage(Assets.formatMessage("Command.Boxing.Delete.Usage"));
        } else if (args.length >= 1) {
            if (!Arenas.getInstance().getConfig().contains("Arenas." + args[0])) {
                p.sendMessage(Assets.formatMessage("Command.Boxing.Delete.Invalid-Arena"));
                return;
            }

            // Setting the section to null drops the whole subtree, including the arena's locations
            // and command lists.
            Arenas.getInstance().getConfig().set("Arenas." + args[0], null);

            // The save writes the removal to disk, and the reload re-reads the file before
            // loadArenas rebuilds the handlers from it.
            Arenas.getInstance().save();
            Arenas.getInstance().reload();

            ArenaHandler.loadArenas();

            p.sendMessage(Assets.formatMessage("Command.Boxing.Delete.Deleted"));
        }
    }
}
