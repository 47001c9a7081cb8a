// Stand-in for the Bukkit API (the Minecraft server is not served here): a command that a plug-in
// declares in its plugin.yml and hands to its executor.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
    private final Plugin owner;
    private CommandExecutor executor;

    public PluginCommand(String name, Plugin owner) {
        super(name);
        this.owner = owner;
    }

    public Plugin getPlugin() { return owner; }

    public CommandExecutor getExecutor() { return executor; }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }
}
