/*
 * Lists the /iphistory sub commands. The search, delete and droptable lines appear only to senders
 * holding the matching permission; the info line is always shown.
 */
package com.gmail.zorioux.zetaip.commands.subCommand;

import com.gmail.zorioux.zetaip.commands.SubCommand;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Help implements SubCommand {

    @Override
    public void onSubCommand(CommandSender sender, String[] args) {
        sender.sendMessage(ChatColor.YELLOW + "Available commands you have permission to use:");
        // These permission names must match the ones checked in Search, Delete and DropDataBase
        // for the list to reflect what the sender can actually run.
        if(sender.hasPermission("ZetaIP.Search")) sender.sendMessage(ChatColor.GREEN + "/iphistory search <player/uuid/ip> <input> " + ChatColor.WHITE + "search for specific ip  or player/uuid");
        if(sender.hasPermission("ZetaIP.Delete")) sender.sendMessage(ChatColor.GREEN + "/iphistory delete <Player> <IP> " + ChatColor.WHITE + "delete player's specific ip");
        if(sender.hasPermission("ZetaIP.DropTable")) sender.sendMessage(ChatColor.GREEN + "/iphistory droptable " + ChatColor.WHITE + "deletes all ips database");
        sender.sendMessage(ChatColor.GREEN + "/iphistory info " + ChatColor.WHITE + "plugin info");
    }
}
