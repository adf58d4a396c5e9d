package com.gmail.zorioux.zetatournament.commands;

import com.gmail.zorioux.zetatournament.ZetaTournament;
import com.gmail.zorioux.zetatournament.commands.subCommands.Help;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Executor of /zetatournament. It hands every sub-command to the plugin's shared handler.
 */
public class TournamentCommand implements CommandExecutor {
    private ZetaTournament plugin;

    public TournamentCommand(ZetaTournament plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // A bare /zetatournament shows help instead of running a sub-command.
        if (args.length == 0) {
            new Help().onSubCommand(sender, args);
            return true;
        }
        // The whole array is passed on, so args[0] is the sub-command name.
        plugin.getSubCommandHandler().execute(sender, args, args[0]);
        return true;
    }
}
