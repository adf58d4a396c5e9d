/*
 * Bukkit executor for /iphistory that hands the first argument to SubCommandHandler as the sub
 * command name.
 */
package com.gmail.zorioux.zetaip.commands;

import com.gmail.zorioux.zetaip.ZetaIP;
import com.gmail.zorioux.zetaip.commands.subCommand.Help;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ZetaIPCommand implements CommandExecutor {
    private ZetaIP plugin;
    private SubCommandHandler handler;

    public ZetaIPCommand(ZetaIP plugin, SubCommandHandler handler){
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
        if(args.length == 0){
            Help help = new Help();
            help.onSubCommand(sender, args);
            // With no arguments it shows Help and returns false, which Bukkit answers with the
            // command's usage text.
            return false;
        }
        // The whole array is passed on, so each sub command sees its own name at index 0 and its
        // inputs from index 1.
        handler.execute(args[0], sender, args);
        return true;
    }
}
