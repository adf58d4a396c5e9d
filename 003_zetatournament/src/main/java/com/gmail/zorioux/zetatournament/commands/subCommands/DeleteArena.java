/*
 * Removes an arena from the data file. The typed name is matched case-insensitively against the
 * keys under Arenas, and on a match the file is saved and reloaded. Only the first matching key is
 * removed, because the loop returns at once. When no key matches, the arena-not-found message is
 * sent.
 */
package com.gmail.zorioux.zetatournament.commands.subCommands;

import com.gmail.zorioux.zetatournament.ZetaTournament;
import com.gmail.zorioux.zetatournament.commands.SubCommand;
import com.gmail.zorioux.zetatournament.util.DataYAML;
import com.gmail.zorioux.zetatournament.util.Messages;

import java.util.Set;

import org.bukkit.command.CommandSender;

public class DeleteArena implements SubCommand {
    private ZetaTournament plugin;

    public DeleteArena(ZetaTournament plugin) {
        this.plugin = plugin;

    }

    @Override
    public void onSubCommand(CommandSender sender, String[] args) {
        if (!sender.hasPermission("ZetaTournament.DeleteArena")) {
            sender.sendMessage(Messages.NO_PERMISSION);
            return;
        }
        if (args.length < 2) {
            sender.sendMessage(Messages.DELETE_ARENA_USAGE);
            return;
        }
        DataYAML dataYAML = new DataYAML(this.plugin);
        Set<String> arenas = dataYAML.getData().getConfigurationSection("Arenas").getKeys(false);
        for (String a : arenas) {
            if (a.equalsIgnoreCase(args[1])) {
                // Setting the path to null removes the whole arena section, both points included.
                // It uses the stored spelling a rather than the typed one.
                dataYAML.getData().set("Arenas." + a, null);
                dataYAML.saveData();
                dataYAML.reloadData();
                sender.sendMessage(Messages.SUCCESS);
                return;
            }
        }
        // Unlike Add, this reply does not include the typed name.
        sender.sendMessage(Messages.ARENA_NOT_EXISTS);
    }
}
