/*
 * Sends one message with the plugin name, author and a fixed version string; the embedded newline
 * splits it into two chat lines.
 */
package com.gmail.zorioux.zetaip.commands.subCommand;

import com.gmail.zorioux.zetaip.commands.SubCommand;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Info implements SubCommand{
    @Override
    public void onSubCommand(CommandSender sender, String[] args){
        sender.sendMessage(ChatColor.GREEN + "ZetaIP " + ChatColor.WHITE + "by " + ChatColor.GOLD + "Kestrelwood\n" + ChatColor.RED + "Version: " + ChatColor.WHITE + "1.0");
    }
}
