/*
 * Shows one page of seven entries from the result list left by the sender's last multi-page
 * search. That list is kept in Search's history map, reached through the plugin's
 * SubCommandHandler.
 */
package com.gmail.zorioux.zetaip.commands.subCommand;

import com.gmail.zorioux.zetaip.ZetaIP;
import com.gmail.zorioux.zetaip.commands.SubCommand;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Page implements SubCommand {

    private ZetaIP plugin;

    public Page(ZetaIP plugin){
        this.plugin = plugin;
    }
    @Override
    public void onSubCommand(CommandSender sender, String[] args) {
        if(args.length < 2) {
            sender.sendMessage(ChatColor.GREEN + "Usage: " + ChatColor.WHITE + "/iphistory page <#>");
            return;
        }
        // Entries exist only for searches with more than seven results, and they are removed about
        // 30 seconds after that search. An expired or never-made search gives null here.
        List<String> results = plugin.getHandler().getHistory().get(sender);
        if(results == null || results.isEmpty()){
            sender.sendMessage(ChatColor.RED + "There is no memory to show");
            return;
        }
        int page;
        try {
            page = Integer.parseInt(args[1]);
        } catch(Exception e){
            sender.sendMessage(ChatColor.RED +"Incorrect number");
            sender.sendMessage(ChatColor.GREEN + "Usage: " + ChatColor.WHITE + "/iphistory page <#>");
            return;
        }
        // The float division rounds up: 15 results give 15/7 = 2.14, so 3 pages, while 14 give
        // exactly 2.
        int pages = (int) Math.ceil(results.size() / 7F);
        if(pages < page || page < 1){
            sender.sendMessage(ChatColor.RED + "That page doesn't exists");
            return;
        }
        sender.sendMessage(ChatColor.GREEN + " page " + args[1] + "/" + pages);
        // Starts at (page-1)*7 and stops after index 7*page-1, e.g. page 3 of 15 results shows
        // only index 14.
        for(int x = (page-1)*7; x < results.size(); x++){
            sender.sendMessage(results.get(x));
            if(x == 7*page-1) break;
        }
    }
}
