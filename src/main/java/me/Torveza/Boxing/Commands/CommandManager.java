/*
 * Serves as the executor for the /boxing command. It only accepts players, requires the base
 * permission, and sends version info when no arguments are given. Otherwise it finds the
 * subcommand whose keyword matches the first argument, strips that keyword, and passes the rest to
 * the subcommand's handler.
 */
package me.Torveza.Boxing.Commands;

import java.util.ArrayList;
import java.util.Arrays;

import me.Torveza.Boxing.Assets.Assets;
import me.Torveza.Boxing.Core;
import me.Torveza.Boxing.Enum.Permission;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandManager implements CommandExecutor {

    /**
     * This registry is filled by initializeSubCommands; get searches it in the order the entries
     * were added.
     */
    private ArrayList<BoxingCommand> commands = new ArrayList<>();

    /**
     * This must run before commands are handled, or get finds nothing and every subcommand call
     * returns false.
     */
    public void initializeSubCommands() {
        commands.add(new CommandCreateArena());
        commands.add(new CommandDeleteArena());
        commands.add(new CommandEnable());
        commands.add(new CommandDisable());
        commands.add(new CommandHelp());
        commands.add(new CommandJoinQueue());
        commands.add(new CommandReload());
        commands.add(new CommandSetLocation());
        commands.add(new CommandStats());
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String cmdLabel, String[] args) {
        // The subcommands use player locations and UUIDs, so console senders are turned away here.
        if (!(sender instanceof Player)) {
            sender.sendMessage(Assets.formatMessage("Player-Command-Only"));
            return false;
        }

        Player p = (Player) sender;

        if (!p.hasPermission(Permission.BOXING_COMMAND.getValue())) {
            p.sendMessage(Assets.formatMessage("No-Permission"));
            return false;
        }

        if (args.length == 0) {
            p.sendMessage(Assets.formatMessage("Prefix") + ChatColor.GREEN + " Running on version " + Core.version);
            p.sendMessage(ChatColor.GREEN + "Use " + ChatColor.YELLOW + "/boxing help" + ChatColor.GREEN + " for a list of commands!");
        } else if (args.length >= 1) {
            // Matching ignores case, so "/boxing CREATE x" reaches CommandCreateArena.
            BoxingCommand cmd = get(args[0]);

            if (cmd != null) {
                // The arguments are copied into a list so the keyword can be dropped. For example,
                // {"create","ring1"} becomes {"ring1"}.
                ArrayList<String> a = new ArrayList<>(Arrays.asList(args));
                a.remove(0);
                args = a.toArray(new String[a.size()]);
                cmd.onCommand(p, args);
                return true;
            }
        }
        // Returning false for an unknown subcommand makes Bukkit send the command's usage text.
        return false;
    }

    /**
     * A linear scan that returns the first command whose keyword equals the name, ignoring case,
     * or null if none matches.
     */
    private BoxingCommand get(String name) {
        for (BoxingCommand cmd : commands) {
            if (cmd.command().equalsIgnoreCase(name)) {
                return cmd;
            }
        }
        return null;
    }
}
