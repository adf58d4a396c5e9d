/*
 * Saves a kit, named by the first argument, from the sending player through DataYAML.saveKit. Only
 * players may use it because the kit is taken from the sender. The permission check runs before
 * the player check, so a console sender without permission sees the permission message.
 */
package com.gmail.zorioux.zetatournament.commands.subCommands;

import com.gmail.zorioux.zetatournament.ZetaTournament;
import com.gmail.zorioux.zetatournament.commands.SubCommand;
import com.gmail.zorioux.zetatournament.util.DataYAML;
import com.gmail.zorioux.zetatournament.util.Messages;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CreateKit implements SubCommand{

    private ZetaTournament plugin;
    public CreateKit(ZetaTournament plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onSubCommand(CommandSender sender, String[] args) {
        if (!sender.hasPermission("ZetaTournament.CreateKit")) {
            sender.sendMessage(Messages.NO_PERMISSION);
            return;
        }
        if (!(sender instanceof Player)) {
            sender.sendMessage(Messages.ONLY_PLAYERS);
            return;
        }
        if (args.length < 2) {
            sender.sendMessage(Messages.CREATE_KIT_USAGE);
            return;
        }
        // zetatournament createkit <Kit name>
        DataYAML dataYAML = new DataYAML(this.plugin);
        // The name is stored as typed; Add and DeleteKit later find it case-insensitively.
        dataYAML.saveKit((Player) sender, args[1]);
        sender.sendMessage(Messages.SUCCESS);
    }
}
