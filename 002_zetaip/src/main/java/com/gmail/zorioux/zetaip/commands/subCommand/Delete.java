/*
 * Removes the rows that match a given player name and IP, after a permission and argument check,
 * on the thread that ran the command.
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

public class Delete implements SubCommand{
    private ZetaIP plugin;

    public Delete(ZetaIP plugin){
        this.plugin = plugin;
    }

    @Override
    public void onSubCommand(CommandSender sender, String[] args) {
        if(!sender.hasPermission("ZetaIP.Delete")){
            sender.sendMessage(ChatColor.RED + "You don't have permission to do that!");
            return;
        }
        // args[0] is "delete", so a player and an IP need at least three elements.
        if(args.length < 3){
            sender.sendMessage(ChatColor.GREEN + "Usage: " + ChatColor.WHITE + "/iphistory delete <Player> <IP>");
            return;
        }
        // A fresh ConnectionManager is made per call, and try-with-resources closes the connection
        // it opens when the block ends.
        ConnectionManager cm = new ConnectionManager(plugin);
        try (Connection connection = cm.getConnection()) {
            // LIKE treats % and _ in the arguments as wildcards, so "/iphistory delete Alex %"
            // removes every IP stored for Alex.
            PreparedStatement statement = connection.prepareStatement("DELETE FROM IPDataBase WHERE NAME LIKE ? AND IP LIKE ?");
            statement.setString(1, args[1]);
            statement.setString(2, args[2]);
            statement.execute();
            sender.sendMessage(ChatColor.GREEN + "Successfully deleted");
        } catch (SQLException e) {
            e.printStackTrace();
            sender.sendMessage(ChatColor.RED + "Could not delete, see the console for the error");
        }
    }
}
