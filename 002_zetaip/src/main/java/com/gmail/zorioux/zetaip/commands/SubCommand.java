/*
 * Contract for one /iphistory sub command, which receives the full argument array.
 */
package com.gmail.zorioux.zetaip.commands;

import org.bukkit.command.CommandSender;

public interface SubCommand
 {
     void onSubCommand(CommandSender sender, String[] args);
 }
