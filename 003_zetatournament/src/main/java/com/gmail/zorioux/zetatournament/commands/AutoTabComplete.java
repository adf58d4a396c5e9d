/*
 * Supplies tab-completion suggestions for the zetatournament command, for players only. The first
 * argument is matched case-insensitively against the subcommand names. Later arguments are
 * completed from the keys of the data file's Arenas or Kits section, from online player names, or
 * from fixed hints, depending on the subcommand and the position. Returning null hands completion
 * back to the server's default behaviour. A single empty string is returned once a subcommand has
 * all its arguments.
 */
package com.gmail.zorioux.zetatournament.commands;

import com.gmail.zorioux.zetatournament.ZetaTournament;
import com.gmail.zorioux.zetatournament.util.DataYAML;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;

public class AutoTabComplete implements TabCompleter {
    private ZetaTournament plugin;

    public AutoTabComplete(ZetaTournament plugin) {
        this.plugin = plugin;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Console and other non-player senders get null, which means default completion.
        if (!(sender instanceof Player))
            return null;
        if (!command.getName().equalsIgnoreCase("zetatournament"))
            return null;
        // args holds the word being typed as its last entry, so length 1 means the subcommand
        // itself is being typed; for example "cr" yields CreateArena and CreateKit.
        if (args.length == 1) {
            // If there is only 1 argument, suggest subcommands
            return Stream.of("Add", "Start", "CreateArena", "CreateKit", "DeleteArena", "DeleteKit", "SetSpawn",
                    "Respawn", "Help").filter(sub -> sub.toLowerCase().startsWith(args[0].toLowerCase()))
                    .collect(Collectors.toList());
        } else if (args[0].equalsIgnoreCase("add")) {
            // "Add" takes an arena, a kit and two players
            if (args.length == 2) {
                // Returns list of all arenas behind the Add Command
                return new DataYAML(this.plugin).getData().getConfigurationSection("Arenas").getKeys(false)
                        .stream().filter(arena -> arena.toLowerCase().startsWith(args[1].toLowerCase())).collect(Collectors.toList());
            } else if (args.length == 3) {
                // Returns list of all kits behind the Arena
                return new DataYAML(this.plugin).getData().getConfigurationSection("Kits").getKeys(false)
                        .stream().filter(kit -> kit.toLowerCase().startsWith(args[2].toLowerCase())).collect(Collectors.toList());
            }  else if (args.length == 4 || args.length == 5) {
                // Returns all online players
                return Bukkit.getOnlinePlayers().stream().map(HumanEntity::getName).collect(Collectors.toList());
            } else {
                // From the sixth argument on, Add has nothing more to take.
                return Collections.singletonList("");

            }
        } else if (args[0].equalsIgnoreCase("CreateArena")) {
            // Length 2 means the name is being typed, so only the "<Name>" hint is shown.
            if (args.length > 2) {
                return Collections.singletonList("");
            } else {
                return Collections.singletonList("<Name>");
            }
        } else if (args[0].equalsIgnoreCase("SetSpawn")) {
            // For SetSpawn, position 2 is the arena name and position 3 is the point number.
            if (args.length > 3) {
                return Collections.singletonList("");
            } else if (args.length == 2) {
                return new DataYAML(this.plugin).getData().getConfigurationSection("Arenas").getKeys(false)
                        .stream().filter(arena -> arena.toLowerCase().startsWith(args[1].toLowerCase())).collect(Collectors.toList());
            } else {
                // Reached only when args.length is 3, where the point number 1 or 2 is expected.
                return Arrays.asList("1", "2");
            }
        } else if (args[0].equalsIgnoreCase("CreateKit")) {
            if (args.length > 2) {
                return Collections.singletonList("");
            } else {
                return Collections.singletonList("<Name>");
            }
        } else if (args[0].equalsIgnoreCase("DeleteKit")) {
            if (args.length > 2) {
                return Collections.singletonList("");
            } else {
                // Returns list of all kits matching what was typed
                return new DataYAML(this.plugin).getData().getConfigurationSection("Kits").getKeys(false)
                        .stream().filter(kit -> kit.toLowerCase().startsWith(args[1].toLowerCase())).collect(Collectors.toList());
            }
        } else if (args[0].equalsIgnoreCase("DeleteArena")) {
            if (args.length > 2) {
                return Collections.singletonList("");
            } else {
                // Returns list of all arenas matching what was typed
                return new DataYAML(this.plugin).getData().getConfigurationSection("Arenas").getKeys(false)
                        .stream().filter(arena -> arena.toLowerCase().startsWith(args[1].toLowerCase())).collect(Collectors.toList());
            }
        } else {
            // Unknown subcommands fall back to default completion.
            return null;
        }
    }
}
