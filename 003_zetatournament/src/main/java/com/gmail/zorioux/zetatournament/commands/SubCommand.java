/*
 * Contract for each subcommand; args still holds the subcommand name at index 0.
 */
package com.gmail.zorioux.zetatournament.commands;

import org.bukkit.command.CommandSender;

public interface SubCommand {
    void onSubCommand(CommandSender sender, String[] args);
}
