/*
 * Creates an arena entry in the data file by writing Point1 and Point2 under Arenas.<name>, with
 * the text "null" in both as a placeholder. It then saves and reloads the file. The real points
 * are set afterwards with SetSpawn, and Add refuses the arena until both resolve to locations.
 */
package com.gmail.zorioux.zetatournament.commands.subCommands;

import com.gmail.zorioux.zetatournament.ZetaTournament;
import com.gmail.zorioux.zetatournament.commands.SubCommand;
import com.gmail.zorioux.zetatournament.util.DataYAML;
import com.gmail.zorioux.zetatournament.util.Messages;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class CreateArena implements SubCommand {
    private ZetaTournament plugin;

    public CreateArena(ZetaTournament plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onSubCommand(CommandSender sender, String[] args) {
        if (!sender.hasPermission("ZetaTournament.CreateArena")) {
            sender.sendMessage(Messages.NO_PERMISSION);
            return;
        }
        // zetatournament createarena <Name>
        if (args.length < 2) {
            sender.sendMessage(Messages.CREATE_ARENA_USAGE);
            return;
        }
        DataYAML dataYAML = new DataYAML(this.plugin);
        FileConfiguration data = dataYAML.getData();
        // The name is used as typed. Re-creating an existing name resets its points to the
        // placeholder, while a name differing only in case becomes a separate key.
        data.set("Arenas." + args[1] + ".Point1", "null");
        data.set("Arenas." + args[1] + ".Point2", "null");
        dataYAML.saveData();
        dataYAML.reloadData();
        // send success message
        sender.sendMessage(Messages.CREATE_ARENA_SUCCESS);
        sender.sendMessage(Messages.SET_POINTS_FOR_ARENA);
    }
}
