/*
 * Handles "/boxing reload". It re-reads the arenas, messages and settings configs, refreshes every
 * kind of sign, sends a confirmation, and rebuilds the arena handlers from the reloaded arenas
 * file.
 */
package me.Torveza.Boxing.Commands;

import me.Torveza.Boxing.Assets.Assets;
import me.Torveza.Boxing.Assets.Signs;
import me.Torveza.Boxing.Configs.Arenas;
import me.Torveza.Boxing.Configs.Messages;
import me.Torveza.Boxing.Configs.Settings;
import me.Torveza.Boxing.Enum.Permission;
import me.Torveza.Boxing.Handler.ArenaHandler;

import org.bukkit.entity.Player;

public class CommandReload extends BoxingCommand {

    @Override
    public String command() {
        return "reload";
    }

    @Override
    public void onCommand(Player p, String[] args) {
        if (!p.hasPermission(Permission.BOXING_COMMAND_RELOAD.getValue())) {
            p.sendMessage(Assets.formatMessage("No-Permission"));
            return;
        }

        if (args.length >= 0) {
            // The configs are reloaded first so the sign updates and the confirmation use the new
            // file contents.
            Arenas.getInstance().reload();
            Messages.getInstance().reload();
            Settings.getInstance().reload();

            // The signs are refreshed before loadArenas, so any sign that reads arena handlers
            // sees the state from before the rebuild.
            Signs.updateWinsSigns();
            Signs.updateLossesSigns();
            Signs.updateTimesPlayedSigns();
            Signs.updateStateSigns();
            Signs.updateJoinSigns();

            p.sendMessage(Assets.formatMessage("Command.Boxing.Reload"));
            ArenaHandler.loadArenas();
        }
    }
}
