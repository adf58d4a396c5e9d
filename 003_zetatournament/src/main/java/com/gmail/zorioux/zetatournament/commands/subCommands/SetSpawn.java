/*
 * Stores the sending player's current location as point 1 or 2 of a named arena, under
 * Arenas.<name>.Point<n>. Add checks these points before it queues a pair. Only players may use
 * it, and it requires the ZetaTournament.CreateArena permission. Unlike the other subcommands, the
 * player check comes before the permission check.
 */
package com.gmail.zorioux.zetatournament.commands.subCommands;

import com.gmail.zorioux.zetatournament.ZetaTournament;
import com.gmail.zorioux.zetatournament.commands.SubCommand;
import com.gmail.zorioux.zetatournament.util.DataYAML;
import com.gmail.zorioux.zetatournament.util.Messages;

import java.util.Arrays;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetSpawn implements SubCommand {

    private ZetaTournament plugin;

    public SetSpawn(ZetaTournament plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onSubCommand(CommandSender sender, String[] args) {
        // Checks if its player
        if (!(sender instanceof Player)) {
            sender.sendMessage(Messages.ONLY_PLAYERS);
            return;
        }

        // zetatournament setspawn <Arena name> 1 or 2
        if (!sender.hasPermission("ZetaTournament.CreateArena")) {
            sender.sendMessage(Messages.NO_PERMISSION);
            return;
        }
        // The length check runs first, so args[2] is read only when it exists. For example,
        // "setspawn arena 3" is rejected with the usage message.
        if (args.length < 3 || !Arrays.asList("1", "2").contains(args[2])) {
            sender.sendMessage(Messages.SET_POINTS_FOR_ARENA);
            return;
        }

        DataYAML dataYAML = new DataYAML(this.plugin);
        // args[1] is used as typed and the arena's existence is not checked. The name must
        // therefore match the stored key's case for Add to find these points; a different case
        // writes a separate key.
        dataYAML.saveLocationInField("Arenas." + args[1] + ".Point" + args[2], ((Player) sender).getLocation());
        dataYAML.saveData();
        dataYAML.reloadData();
        sender.sendMessage(Messages.SUCCESS);

    }
}
