/*
 * Base type for /boxing subcommands: a keyword to match and a handler that receives the remaining
 * arguments.
 */
package me.Torveza.Boxing.Commands;

import org.bukkit.entity.Player;

public abstract class BoxingCommand {

    public abstract String command();

    public abstract void onCommand(Player p, String[] args);
}
