/*
 * Saves the sending player's current location under the Respawn field of the data file. It is
 * gated by the ZetaTournament.SetSpawn permission rather than a permission of its own. Only
 * players may use it because the location is taken from the sender.
 */
package com.gmail.zorioux.zetatournament.commands.subCommands;

import com.gmail.zorioux.zetatournament.ZetaTournament;
import com.gmail.zorioux.zetatournament.commands.SubCommand;
import com.gmail.zorioux.zetatournament.util.DataYAML;
import com.gmail.zorioux.zetatournament.util.Messages;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Respawn implements SubCommand {
    private ZetaTournament plugin;

    public Respawn(ZetaTournament plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onSubCommand(CommandSender sender, String[] args) {
        if (!sender.hasPermission("ZetaTournament.SetSpawn")) {
            sender.sendMessage(Messages.NO_PERMISSION);
            return;
        }
        // Checks if its player
        if (!(sender instanceof Player)) {
            sender.sendMessage(Messages.ONLY_PLAYERS);
            return;
        }

        DataYAML dataYAML = new DataYAML(this.plugin);
        // The field name is fixed, so each call replaces the previous respawn point.
        dataYAML.saveLocationInField("Respawn",((Player) sender).getLocation());
        sender.sendMessage(Messages.SUCCESS);
    }
}
