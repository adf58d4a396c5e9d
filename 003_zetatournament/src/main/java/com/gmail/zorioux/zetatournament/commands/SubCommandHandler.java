/*
 * Routes a subcommand name to its implementation through a map keyed by lowercase names.
 * registerSubCommands must run before execute, or every lookup misses and falls back to Help. The
 * single Add instance is created in the constructor and exposed by a getter, so its queue state is
 * the same object that the "add" entry uses.
 */
package com.gmail.zorioux.zetatournament.commands;

import com.gmail.zorioux.zetatournament.ZetaTournament;
import com.gmail.zorioux.zetatournament.commands.subCommands.Add;
import com.gmail.zorioux.zetatournament.commands.subCommands.CreateArena;
import com.gmail.zorioux.zetatournament.commands.subCommands.CreateKit;
import com.gmail.zorioux.zetatournament.commands.subCommands.DeleteArena;
import com.gmail.zorioux.zetatournament.commands.subCommands.DeleteKit;
import com.gmail.zorioux.zetatournament.commands.subCommands.Help;
import com.gmail.zorioux.zetatournament.commands.subCommands.Respawn;
import com.gmail.zorioux.zetatournament.commands.subCommands.SetSpawn;
import com.gmail.zorioux.zetatournament.commands.subCommands.Start;

import java.util.HashMap;

import org.bukkit.command.CommandSender;

public class SubCommandHandler {
    private ZetaTournament plugin;
    private HashMap<String, SubCommand> subCommandsMap;
    private Add addSubCommand;
    public SubCommandHandler(ZetaTournament plugin) {
        this.plugin = plugin;
        subCommandsMap = new HashMap<>();
        addSubCommand = new Add(plugin);
    }

    public void execute(CommandSender sender, String[] args, String subCommandName) {
        // The name is lowercased, so "CreateArena" and "createarena" reach the same entry. An
        // unknown name gets a new Help, so a mistyped subcommand shows the help list. The fallback
        // Help is constructed on every call, even when a match exists.
        SubCommand subCommand = subCommandsMap.getOrDefault(subCommandName.toLowerCase(), new Help());
        subCommand.onSubCommand(sender, args);
    }

    public void registerSubCommands() {
        subCommandsMap.put("help", new Help());
        // The field's instance is stored rather than a new Add, so state changed through the map
        // entry is visible through getAddSubCommand.
        subCommandsMap.put("add", addSubCommand);
        subCommandsMap.put("createarena", new CreateArena(this.plugin));
        subCommandsMap.put("createkit", new CreateKit(this.plugin));
        subCommandsMap.put("deletearena", new DeleteArena(this.plugin));
        subCommandsMap.put("deletekit", new DeleteKit(this.plugin));
        subCommandsMap.put("setspawn", new SetSpawn(this.plugin));
        subCommandsMap.put("respawn", new Respawn(this.plugin));
        subCommandsMap.put("start", new Start(this.plugin));
    }

    public Add getAddSubCommand() {
        return addSubCommand;
    }
}
