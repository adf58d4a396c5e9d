/*
 * Prints the tournament subcommands with short descriptions to any sender holding
 * ZetaTournament.Help. SubCommandHandler also uses a new Help as the fallback for unknown names,
 * so a mistyped subcommand lands here too. It keeps no state and needs no plugin reference.
 */
package com.gmail.zorioux.zetatournament.commands.subCommands;

import com.gmail.zorioux.zetatournament.commands.SubCommand;
import com.gmail.zorioux.zetatournament.util.Messages;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Help implements SubCommand {
    @Override
    public void onSubCommand(CommandSender sender, String[] args) {
        if (!sender.hasPermission("ZetaTournament.Help")) {
            sender.sendMessage(Messages.NO_PERMISSION);
            return;
        }
        // The prefix and green colour apply only to the header. Each later line is a separate
        // message that starts in the default chat colour and switches to gray for its description.
        String[] messages = {Messages.PREFIX + ChatColor.GREEN  + "Available commands:",
        "/tor add <Arena name> <Kit name> <Player1> <Player2>" + ChatColor.GRAY + " add fighters to queue",
                "/tor start" + ChatColor.GRAY + " start all queued players to fight",
                "/tor CreateArena <arena name>" + ChatColor.GRAY + " creates arena",
                "/tor CreateKit <kit name>" + ChatColor.GRAY + " create kit with all items in your inv and potions effects",
                "/tor DeleteArena <Arena name>" + ChatColor.GRAY + " delete specific arena",
                "/tor DeleteKit <Kit name>" + ChatColor.GRAY + " delete specific kit",
                "/tor help" + ChatColor.GRAY + " help menu aka what you are seeing rn",
                "/tor respawn" + ChatColor.GRAY + " sets respawn after match is over, supports head position",
                "/tor SetSpawn" + ChatColor.GRAY + " sets spawn points for specific arena, supports head position"};
        // Each entry is sent as its own chat message, so every command appears on its own line.
        for (String s : messages)
            sender.sendMessage(s);
    }
}
