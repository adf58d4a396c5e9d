/*
 * Queues a pair of fighters with an arena and a kit. It first checks permission, argument count,
 * that both named players are online and are different players, and that the kit and arena exist
 * in the data file with both arena points set. Queue state is kept in maps keyed by the set of the
 * two players: one gives the arena per pair, one the kit per pair, and one an arena busy flag. A
 * list holds the pairs currently fighting. The getters return the live collections, so other code
 * reads and changes this state directly.
 */
package com.gmail.zorioux.zetatournament.commands.subCommands;

import com.gmail.zorioux.zetatournament.ZetaTournament;
import com.gmail.zorioux.zetatournament.commands.SubCommand;
import com.gmail.zorioux.zetatournament.util.DataYAML;
import com.gmail.zorioux.zetatournament.util.Messages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Add implements SubCommand {
    /**
     * The HashSet key ignores order, so queuing (A,B) and (B,A) refers to the same entry.
     */
    private HashMap<Set<Player>, String> playersArenaMap;
    /**
     * Arena name mapped to a busy flag; this class only ever stores true.
     */
    private HashMap<String, Boolean> arenaBusyMap;
    private HashMap<Set<Player>, String> playersKit;
    /**
     * Pairs are added and removed through the methods below. Removal uses set equality, so any set
     * with the same two players matches.
     */
    private List<Set<Player>> playersFighting;
    private ZetaTournament plugin;



    public List<Set<Player>> getPlayersFighting() {
        return playersFighting;
    }

    public void addPlayersFighting(Set<Player> playerSet) {
        this.playersFighting.add(playerSet);
    }

    public void removePlayersFighting(Set<Player> playerSet) {
        this.playersFighting.remove(playerSet);
    }

    public HashMap<Set<Player>, String> getPlayersArenaMap() {
        return playersArenaMap;
    }

    public HashMap<String, Boolean> getArenaBusyMap() {
        return arenaBusyMap;
    }

    public HashMap<Set<Player>, String> getPlayersKit() {
        return playersKit;
    }

    public Add(ZetaTournament plugin) {
        this.plugin = plugin;
        this.playersArenaMap = new HashMap<>();
        this.arenaBusyMap = new HashMap<>();
        this.playersFighting = new ArrayList<>();
        this.playersKit = new HashMap<>();
    }

    @Override
    public void onSubCommand(CommandSender sender, String[] args) {
        if (!sender.hasPermission("ZetaTournament.Add")) {
            sender.sendMessage(Messages.NO_PERMISSION);
            return;
        }
        // Index 0 is the subcommand, so five entries are needed: subcommand, arena, kit, player
        // one, player two.
        if (args.length < 5) {
            sender.sendMessage(Messages.ADD_USAGE);
            return;
        }
        Player p1 = null, p2 = null;
        // Check if those players both online, and if so add them as Players
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (p.getName().equals(args[3])) {
                p1 = p;
            }
            if (p.getName().equals(args[4])) {
                p2 = p;
            }
        }
        if (p1 == null || p2 == null) {
            // When both players are missing, only the first name is reported.
            if (p1 == null)
                sender.sendMessage(Messages.PLAYER_NOT_ONLINE + "\"" + args[3] + "\"");
            else
                sender.sendMessage(Messages.PLAYER_NOT_ONLINE + "\"" + args[4] + "\"");
            return;
        }
        // For example, "add a k Sam Sam" resolves both names to one player.
        if (p1.equals(p2)) {
            sender.sendMessage(Messages.PLAYERS_EQUAL);
            return;
        }
        // Checks if Kit Exists
        DataYAML dataYAML = new DataYAML(this.plugin);
        Set<String> kits = null;
        if (dataYAML.getData().getConfigurationSection("Kits") != null)
            kits = dataYAML.getData().getConfigurationSection("Kits").getKeys(false);
        boolean kitExists = false;
        if (kits != null) {
            for (String kit : kits) {
                // The match is case-insensitive, and args[2] is rewritten to the stored spelling,
                // so a typed "pvp" becomes "PvP" if that is the key.
                if (args[2].equalsIgnoreCase(kit)) {
                    kitExists = true;
                    args[2] = kit;
                    break;
                }
            }
        }
        if (!kitExists) {
            sender.sendMessage(Messages.KIT_NOT_EXISTS + "\"" + args[2] + "\"");
            return;
        }
        // Checks if arena actually exists, and if Arena has valid points to continue
        Set<String> arenas = null;
        if (dataYAML.getData().getConfigurationSection("Arenas") != null)
            arenas = dataYAML.getData().getConfigurationSection("Arenas").getKeys(false);
        boolean arenaExists = false;
        if (arenas != null) {
            for (String arena : arenas) {
                if (args[1].equalsIgnoreCase(arena)) {
                    arenaExists = true;
                    args[1] = arena;
                    break;
                }
            }
        }
        if (!arenaExists) {
            sender.sendMessage(Messages.ARENA_NOT_EXISTS + "\"" + args[1] + "\"");
            return;
        }
        // Requires both Point1 and Point2 to resolve to locations; SetSpawn stores them as points
        // 1 and 2.
        if (!checkArenaValid(args[1])) {
            sender.sendMessage(Messages.ARENA_HAS_NO_POINTS);
            return;
        }

        // Here all taken care, lets add it
        Set<Player> players = new HashSet<>();
        players.add(p1);
        players.add(p2);
        // Queuing the same pair again overwrites their arena and kit, because the key sets are
        // equal. The arena and kit are stored in the stored keys' spelling, not as typed.
        this.playersArenaMap.put(players, args[1]);
        this.arenaBusyMap.put(args[1], true);
        this.playersKit.put(players, args[2]);
        sender.sendMessage(Messages.SUCCESS);
        sender.sendMessage(ChatColor.YELLOW + "you can add more and start or start now using /tor start");
    }

    /**
     * Reads Arenas.<arena>.Point1 and Point2 through a new DataYAML; the arena is valid only when
     * both are non-null.
     */
    private boolean checkArenaValid(String arena) {
        DataYAML dataYAML = new DataYAML(this.plugin);
        Location loc1 = dataYAML.getLocationFromField("Arenas." + arena + ".Point1");
        Location loc2 = dataYAML.getLocationFromField("Arenas." + arena + ".Point2");
        return loc1 != null && loc2 != null;
    }
}
