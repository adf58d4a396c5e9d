/*
 * Removes a kit from the data file. The typed name is matched case-insensitively against the keys
 * under Kits, and on a match the file is saved and reloaded. Only the first matching key is
 * removed, because the loop returns at once. When nothing matches, the kit-not-found message is
 * sent.
 */
package com.gmail.zorioux.zetatournament.commands.subCommands;

import com.gmail.zorioux.zetatournament.ZetaTournament;
import com.gmail.zorioux.zetatournament.commands.SubCommand;
import com.gmail.zorioux.zetatournament.util.DataYAML;
import com.gmail.zorioux.zetatournament.util.Messages;

import java.util.Set;

import org.bukkit.command.CommandSender;

public class DeleteKit implements SubCommand {
    private ZetaTournament plugin;

    public DeleteKit(ZetaTournament plugin) {
        this.plugin = plugin;

    }

    @Override
    public void onSubCommand(CommandSender sender, String[] args) {
        if (!sender.hasPermission("ZetaTournament.DeleteKit")) {
            sender.sendMessage(Messages.NO_PERMISSION);
            return;
        }
        if (args.length < 2) {
            sender.sendMessage(Messages.DELETE_KIT_USAGE);
            return;
        }
        DataYAML dataYAML = new DataYAML(this.plugin);
        Set<String> kits = dataYAML.getData().getConfigurationSection("Kits").getKeys(false);
        for (String kit : kits) {
            if (kit.equalsIgnoreCase(args[1])) {
                // Setting the path to null removes the whole kit section, and the stored spelling
                // is used, so typing "PVP" deletes "PvP".
                dataYAML.getData().set("Kits." + kit, null);
                dataYAML.saveData();
                dataYAML.reloadData();
                sender.sendMessage(Messages.SUCCESS);
                return;
            }
        }
        // The reply does not name the kit that was typed.
        sender.sendMessage(Messages.KIT_NOT_EXISTS);
    }
}
