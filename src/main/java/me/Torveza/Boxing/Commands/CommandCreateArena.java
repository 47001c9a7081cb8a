/*
 * Handles "/boxing create <name>". After a permission check it writes a new section under
 * "Arenas.<name>" in the arenas config, filled with default settings and empty command lists. It
 * then saves the file and rebuilds the arena handlers so the new arena exists in memory. Any
 * arguments after the name are ignored.
 */
package me.Torveza.Boxing.Commands;

import java.util.ArrayList;
import java.util.List;

import me.Torveza.Boxing.Assets.Assets;
import me.Torveza.Boxing.Configs.Arenas;
import me.Torveza.Boxing.Enum.Permission;
import me.Torveza.Boxing.Handler.ArenaHandler;

import org.bukkit.entity.Player;

public class CommandCreateArena extends BoxingCommand {

    @Override
    public String command() {
        return "create";
    }

    @Override
    public void onCommand(Player p, String[] args) {
        if (!p.hasPermission(Permission.BOXING_COMMAND_CREATE.getValue())) {
            p.sendMessage(Assets.formatMessage("No-Permission"));
            return;
        }

        // CommandManager has already removed the subcommand keyword, so args[0] is the arena name.
        if (args.length == 0) {
            p.sendMessage(Assets.formatMessage("Command.Boxing.Create.Usage"));
        } else if (args.length >= 1) {
            // Rejecting an existing name keeps a second create from overwriting that arena's saved
            // settings and locations.
            if (Arenas.getInstance().getConfig().contains("Arenas." + args[0])) {
                p.sendMessage(Assets.formatMessage("Command.Boxing.Create.Already-Exists"));
                return;
            }

            // New arenas start disabled. CommandEnable only turns one on after locations A, B and
            // END are set.
            Arenas.getInstance().getConfig().set("Arenas." + args[0] + ".Enabled", false);
            Arenas.getInstance().getConfig().set("Arenas." + args[0] + ".Save-Inventory", true);
            Arenas.getInstance().getConfig().set("Arenas." + args[0] + ".Clear-Inventory", true);
            Arenas.getInstance().getConfig().set("Arenas." + args[0] + ".Intermission-Time", 5);
            Arenas.getInstance().getConfig().set("Arenas." + args[0] + ".Match-Time", 60);
            // The countdown marks are stored as a single comma-separated string, not as a list.
            Arenas.getInstance().getConfig().set("Arenas." + args[0] + ".Broadcast-Match-Time", "30,10,5,3,2,1");

            // One shared empty list is written under each command key, so every key is present in
            // the file from the start.
            List<String> emptyList = new ArrayList<>();
            Arenas.getInstance().getConfig().set("Arenas." + args[0] + ".Intermission.Console-Commands", emptyList);
            Arenas.getInstance().getConfig().set("Arenas." + args[0] + ".Intermission.Player-Commands", emptyList);

            Arenas.getInstance().getConfig().set("Arenas." + args[0] + ".End.Console-Commands", emptyList);
            Arenas.getInstance().getConfig().set("Arenas." + args[0] + ".End.Player-Commands", emptyList);
            Arenas.getInstance().getConfig().set("Arenas." + args[0] + ".Disabled-Commands", emptyList);
            Arenas.getInstance().save();

            // Loading after the save makes the in-memory handlers match the file.
            ArenaHandler.loadArenas();

            p.sendMessage(Assets.formatMessage("Command.Boxing.Create.Created"));
        }
    }
}
