/*
 * Handles "/boxing stats [name]". Without a name it shows the sender's own wins, losses and times
 * played; with a name it first asks DataManager whether that player exists. If a cached
 * PlayerManager is found it is used directly; otherwise a new one is built, and the message is
 * sent from its callback once the data has loaded.
 */
package me.Torveza.Boxing.Commands;

import me.Torveza.Boxing.Assets.Assets;
import me.Torveza.Boxing.Assets.PlayerManager;
import me.Torveza.Boxing.Enum.Permission;
import me.Torveza.Boxing.Handler.DataManager;

import org.bukkit.entity.Player;

public class CommandStats extends BoxingCommand {

    @Override
    public String command() {
        return "stats";
    }

    @Override
    public void onCommand(Player p, String[] args) {
        if (!p.hasPermission(Permission.BOXING_COMMAND_STATS.getValue())) {
            p.sendMessage(Assets.formatMessage("No-Permission"));
            return;
        }

        if (args.length == 0) {
            // No cached entry for this UUID means one is built, and the stats can only be read
            // inside the callback.
            if (PlayerManager.getPlayer(p.getUniqueId()) == null) {
                new PlayerManager(p.getName(), pm -> {
                    for (String s : Assets.formatStatsSelfMessage(pm.getWins(), pm.getLosses(), pm.getTimesPlayed())) {
                        p.sendMessage(s);
                    }
                });

            } else {
                PlayerManager pl = PlayerManager.getPlayer(p.getUniqueId());
                for (String s : Assets.formatStatsSelfMessage(pl.getWins(), pl.getLosses(), pl.getTimesPlayed())) {
                    p.sendMessage(s);
                }
            }
        } else if (args.length >= 1) {
            // Viewing someone else's stats needs a second permission on top of the base stats one.
            if (!p.hasPermission(Permission.BOXING_COMMAND_STATS_OTHER.getValue())) {
                p.sendMessage(Assets.formatMessage("No-Permission"));
                return;
            }

            // The existence check answers through a callback, so everything below runs when that
            // query is done.
            DataManager.playerExists(args[0], b -> {
                if (b) {
                    // Players are looked up here by name rather than UUID, since the target is
                    // given as a typed username.
                    if (PlayerManager.getPlayer(args[0]) == null) {
                        new PlayerManager(args[0], pm -> {
                            for (String s : Assets.formatStatsOtherMessage(pm.getUsername(), pm.getWins(), pm.getLosses(), pm.getTimesPlayed())) {
                                p.sendMessage(s);
                            }
                        });
                    } else {
                        PlayerManager pm = PlayerManager.getPlayer(args[0]);
                        for (String s : Assets.formatStatsOtherMessage(pm.getUsername(), pm.getWins(), pm.getLosses(), pm.getTimesPlayed())) {
                            p.sendMessage(s);
                        }
                    }
                } else {
                    p.sendMessage(Assets.formatMessage("Command.Boxing.Stats.Player-Not-Found"));
                }
            });
        }
    }
}
