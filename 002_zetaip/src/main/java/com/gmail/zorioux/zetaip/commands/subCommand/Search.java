/*
 * Looks up stored rows by player name, UUID or IP and sends the matches to the sender.
 * onSubCommand checks the permission and argument count, then picks one of three search methods.
 * Each of these runs its query in an asynchronous Bukkit task with its own ConnectionManager and
 * connection. Name and UUID searches list IP column values, while IP searches list NAME values.
 * When more than seven rows match, only the first seven are sent; the full list goes into history,
 * where Page reads later pages until a synchronous task removes it.
 */
package com.gmail.zorioux.zetaip.commands.subCommand;

import com.gmail.zorioux.zetaip.ConnectionManager;
import com.gmail.zorioux.zetaip.ZetaIP;
import com.gmail.zorioux.zetaip.commands.SubCommand;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;

public class Search implements SubCommand{
    private ZetaIP plugin;
    // last multi-page result list per sender, read by the page command
    private ConcurrentHashMap<CommandSender, List<String>> history;

    public Search(ZetaIP plugin){
        this.plugin = plugin;
        // A ConcurrentHashMap, because entries are added from the asynchronous search tasks but
        // removed and read on the server thread.
        history = new ConcurrentHashMap<>();
    }
    @Override
    public void onSubCommand(CommandSender sender, String[] args) {
        if(!sender.hasPermission("ZetaIP.Search")) {
            sender.sendMessage(ChatColor.RED + "You don't have permission to do that!");
            return;
        }
        // args[0] is "search" or "s", so the type and the input need at least three elements.
        if(args.length < 3){
            sender.sendMessage(ChatColor.GREEN + "Usage: " + ChatColor.WHITE + "/iphistory search <player/uuid/ip> <input>");
            return;
        }
        // The type word ignores case; anything other than player, uuid or ip prints the usage
        // line.
        if(args[1].equalsIgnoreCase("player")) searchName(args[2], sender, args);
        else if(args[1].equalsIgnoreCase("uuid"))searchUUID(args[2], sender, args);
        else if(args[1].equalsIgnoreCase("ip")) searchIP(args[2], sender, args);
        else sender.sendMessage(ChatColor.GREEN + "Usage: " + ChatColor.WHITE + "/iphistory search <player/uuid/ip> <input>");
    }
    /**
     * Matches NAME with LIKE, so % and _ in the input act as wildcards; for example, "Ste%" finds
     * every name starting with Ste.
     */
    public void searchName(String name, CommandSender sender, String[] args) {
        new BukkitRunnable(){
            @Override
            public void run() {
                List<String> ips = new ArrayList<>();
                ConnectionManager cm = new ConnectionManager(plugin);
                try (Connection connection = cm.getConnection()) {
                    PreparedStatement statement = connection.prepareStatement("SELECT * FROM IPDataBase WHERE NAME LIKE ?");
                    statement.setString(1, name);
                    ResultSet results = statement.executeQuery();
                    while (results.next()){
                        ips.add(results.getString("IP"));
                    }
                    // The early return still closes the connection through try-with-resources.
                    if(ips.size()==0){
                        sender.sendMessage(ChatColor.RED + "No results found");
                        return;
                    }
                    // The header shows the total and a page count that rounds size/7 up; for
                    // example, 9 results give "page 1/2".
                    sender.sendMessage(ChatColor.GREEN + "" + ips.size() + " Results found for " + ChatColor.GRAY + args[2] + ChatColor.GREEN + " page 1/" + (int) Math.ceil(ips.size() / 7F));
                    // With seven or fewer results every entry is sent and nothing is stored, so
                    // Page has nothing to show. With more, indices 0 to 6 are sent and the loop
                    // ends at index 6.
                    for(int x = 0; x < ips.size(); x++){
                        if(ips.size() > 7){
                            sender.sendMessage(ChatColor.GRAY + ips.get(x));
                            if(x == 6){
                                sender.sendMessage(ChatColor.GREEN + "/ih page <#>");
                                // Keyed by the sender object, so a later search by the same sender
                                // with more than seven results replaces this list.
                                history.put(sender, ips);
                                // 600 ticks is 30 seconds at the standard 20 ticks per second. The
                                // removal runs on the server thread, not in this asynchronous
                                // task.
                                Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> history.remove(sender), 600);
                                return;
                            }
                        }
                        else sender.sendMessage(ChatColor.GRAY + ips.get(x));
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                    sender.sendMessage(ChatColor.RED + "Search failed, see the console for the error");
                }
            }
        }.runTaskAsynchronously(plugin);
    }

    /**
     * Same flow as searchName, but it matches the UUID column and still returns IP values; LIKE
     * wildcards in the input apply here too.
     */
    public void searchUUID(String uuid, CommandSender sender, String[] args) {
        new BukkitRunnable(){
            @Override
            public void run() {
                List<String> ips = new ArrayList<>();
                ConnectionManager cm = new ConnectionManager(plugin);
                try (Connection connection = cm.getConnection()) {
                    PreparedStatement statement = connection.prepareStatement("SELECT * FROM IPDataBase WHERE UUID LIKE ?");
                    statement.setString(1, uuid);
                    ResultSet results = statement.executeQuery();
                    while (results.next()){
                        ips.add(results.getString("IP"));
                    }
                    if(ips.size()==0){
                        sender.sendMessage(ChatColor.RED + "No results found");
                        return;
                    }
                    sender.sendMessage(ChatColor.GREEN + "" + ips.size() + " Results found for " + ChatColor.GRAY + args[2] + ChatColor.GREEN + " page 1/" +
                    (int) Math.ceil(ips.size() / 7F));
                    for(int x = 0; x < ips.size(); x++){
                        if(ips.size() > 7){
                            sender.sendMessage(ChatColor.GRAY + ips.get(x));
                            if(x == 6){
                                sender.sendMessage(ChatColor.GREEN + "/ih page <#>");
                                history.put(sender, ips);
                                Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> history.remove(sender), 600);
                                return;
                            }
                        }
                        else sender.sendMessage(ChatColor.GRAY + ips.get(x));
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                    sender.sendMessage(ChatColor.RED + "Search failed, see the console for the error");
                }
            }
        }.runTaskAsynchronously(plugin);
    }

    /**
     * Reverse lookup: rows whose IP matches the input are collected by NAME. The list therefore
     * holds every player stored for that address, and a name repeats when it has more than one
     * matching row.
     */
    public void searchIP(String ip, CommandSender sender, String[] args) {
        new BukkitRunnable(){
            @Override
            public void run() {
                List<String> players = new ArrayList<>();
                ConnectionManager cm = new ConnectionManager(plugin);
                try (Connection connection = cm.getConnection()) {
                    PreparedStatement statement = connection.prepareStatement("SELECT * FROM IPDataBase WHERE IP LIKE ?");
                    statement.setString(1, ip);
                    ResultSet results = statement.executeQuery();
                    while (results.next()){
                        players.add(results.getString("NAME"));
                    }
                    if(players.size()==0){
                        sender.sendMessage(ChatColor.RED + "No results found");
                        return;
                    }
                    sender.sendMessage(ChatColor.GREEN + "" + players.size() + " Results found for " + ChatColor.GRAY + args[2] + ChatColor.GREEN + " page 1/" +
                            (int) Math.ceil(players.size() / 7F));
                    for(int x = 0; x < players.size(); x++){
                        if(players.size() > 7){
                            sender.sendMessage(ChatColor.GRAY + players.get(x));
                            if(x == 6){
                                sender.sendMessage(ChatColor.GREEN + "/ih page <#>");
                                // Player lists go into the same history map as IP lists, so Page
                                // shows whichever long search this sender ran last.
                                history.put(sender, players);
                                Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> history.remove(sender), 600);
                                return;
                            }
                        }
                        else sender.sendMessage(ChatColor.GRAY + players.get(x));
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                    sender.sendMessage(ChatColor.RED + "Search failed, see the console for the error");
                }
            }
        }.runTaskAsynchronously(plugin);
    }
    /**
     * Returns the live map, not a copy; SubCommandHandler passes it on to Page.
     */
    public ConcurrentHashMap<CommandSender, List<String>> getHistory(){
        return history;
    }
}
