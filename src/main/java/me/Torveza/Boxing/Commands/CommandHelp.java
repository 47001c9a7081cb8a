/*
 * Handles "/boxing help" by sending a fixed list of subcommands and their syntax. The lines are
 * built in code and passed through Assets.colorize, not read from the messages config.
 */
package me.Torveza.Boxing.Commands;

import me.Torveza.Boxing.Assets.Assets;
import me.Torveza.Boxing.Enum.Permission;

import org.bukkit.entity.Player;

public class CommandHelp extends BoxingCommand {

    @Override
    public String command() {
        return "help";
    }

    @Override
    public void onCommand(Player p, String[] args) {
        if (!p.hasPermission(Permission.BOXING_COMMAND_HELP.getValue())) {
            p.sendMessage(Assets.formatMessage("No-Permission"));
            return;
        }

        // A length is never negative, so this branch runs for any number of arguments and extra
        // words after "help" change nothing.
        if (args.length >= 0) {
            p.sendMessage(Assets.colorize("%prefix% &aAvailable Commands:"));
            p.sendMessage(Assets.colorize("%prefix% &e/boxing help &a- Displays this page."));
            p.sendMessage(Assets.colorize("%prefix% &e/boxing create <arena-name> &a- Creates a new arena."));
            p.sendMessage(Assets.colorize("%prefix% &e/boxing delete <arena-name> &a- Deletes a arena."));
            p.sendMessage(Assets.colorize("%prefix% &e/boxing disable <arena-name> &a- Disables a arena from being used."));
            p.sendMessage(Assets.colorize("%prefix% &e/boxing enable <arena-name> &a- Enables a arena for use."));
            p.sendMessage(Assets.colorize("%prefix% &e/boxing join <arena-name> &a- Joins the arena queue."));
            p.sendMessage(Assets.colorize("%prefix% &e/boxing setlocation <arena-name> <A,B,END> &a- Sets the corresponding locations."));
            p.sendMessage(Assets.colorize("%prefix% &e/boxing stats (username) &a- Displays your stats, or another player's stats."));
            p.sendMessage(Assets.colorize("%prefix% &e/boxing reload &a- reloads configs and updates signs."));
        }
    }
}
