/*
 * Empties the IPDataBase table by dropping and recreating it. This happens only once the sender
 * holds ZetaIP.DropTable and has typed "confirm" as the second argument. The database work runs in
 * an asynchronous Bukkit task with its own ConnectionManager and connection, so the command
 * returns before the drop finishes.
 */
package com.gmail.zorioux.zetaip.commands.subCommand;

import com.gmail.zorioux.zetaip.ConnectionManager;
import com.gmail.zorioux.zetaip.ZetaIP;
import com.gmail.zorioux.zetaip.commands.SubCommand;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;

public class DropDataBase implements SubCommand{

    private ZetaIP plugin;

    public DropDataBase(ZetaIP plugin){
        this.plugin = plugin;
    }
    @Override
    public void onSubCommand(CommandSender sender, String[] args) {
        if(!sender.hasPermission("ZetaIP.DropTable")){
            sender.sendMessage(ChatColor.RED + "You don't have permission to do that!");
            return;
        }
        // A bare "/iphistory droptable" only asks for confirmation; nothing is dropped.
        if(args.length < 2){
            sender.sendMessage(ChatColor.RED + "Are you sure you want to delete all ip data base? confirm using");
            sender.sendMessage(ChatColor.WHITE + "/iphistory droptable confirm");
            return;
        }
        // The check ignores case, so "CONFIRM" is accepted too.
        if(!args[1].equalsIgnoreCase("confirm")){
            sender.sendMessage(ChatColor.GREEN + "Usage: " + ChatColor.WHITE + "/iphistory droptable confirm");
            return;
        }
        new BukkitRunnable(){
            @Override
            public void run() {
                ConnectionManager cm = new ConnectionManager(plugin);
                try (Connection connection = cm.getConnection()) {
                    PreparedStatement statement = connection.prepareStatement("DROP TABLE IPDataBase");
                    statement.execute();
                    // Recreation uses the same schema as ConnectionManager.createTable. A failure
                    // here is caught locally and disables the plugin, so the outer catch only sees
                    // failures of the connection or the DROP.
                    try {
                        PreparedStatement statement2 = connection.prepareStatement("CREATE TABLE IF NOT EXISTS IPDataBase(NAME VARCHAR(32), UUID VARCHAR(36), IP VARCHAR(15))");
                        statement2.execute();
                    } catch (SQLException e) {
                        e.printStackTrace();
                        plugin.getLogger().severe("Could not create ip table, plugin will be disabled");
                        plugin.getPluginLoader().disablePlugin(plugin);
                    }
                    sender.sendMessage(ChatColor.GREEN + "Successfully deleted ip database");
                } catch (SQLException e) {
                    e.printStackTrace();
                    sender.sendMessage(ChatColor.RED + "Could not delete ip database, see the console for the error");
                }
            }
        }.runTaskAsynchronously(plugin);
    }
}
