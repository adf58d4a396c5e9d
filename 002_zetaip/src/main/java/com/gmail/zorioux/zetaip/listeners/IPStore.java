/*
 * On each player join, stores the player's name, UUID and IP address in the IPDataBase table
 * unless a row for that UUID already holds the same IP. The lookup and insert run off the main
 * server thread in an asynchronous task, which opens its own connection through ConnectionManager.
 */
package com.gmail.zorioux.zetaip.listeners;

import com.gmail.zorioux.zetaip.ConnectionManager;
import com.gmail.zorioux.zetaip.ZetaIP;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class IPStore implements Listener {

    private ZetaIP plugin;
    public IPStore(ZetaIP plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        String ip = e.getPlayer().getAddress().getAddress().toString().replace("/","");
        new BukkitRunnable() {
            @Override
            public void run() {
                // Locate in the database players UUID & IP
                ConnectionManager connectionManager = new ConnectionManager(plugin);
                // Try-with-resources closes the connection on every exit, including the early
                // return.
                try (Connection connection = connectionManager.getConnection()) {
                    PreparedStatement state = connection.prepareStatement("SELECT * FROM IPDataBase WHERE UUID = ?");
                    state.setString(1, e.getPlayer().getUniqueId().toString());
                    ResultSet results = state.executeQuery();
                    while (results.next()) {
                    // A match means this UUID and IP pair is already stored, so the task ends
                    // without inserting.
                    if (results.getString("IP").equalsIgnoreCase(ip))
                        return;
                    }
                    // No stored row has this IP yet: input players name, UUID & IP in the database
                    PreparedStatement statement = connection.prepareStatement("INSERT INTO IPDataBase(NAME,UUID,IP) VALUES (?,?,?)");
                    statement.setString(1, e.getPlayer().getName());
                    statement.setString(2, e.getPlayer().getUniqueId().toString());
                    statement.setString(3, ip);
                    // Each new IP seen for a UUID adds another row.
                    statement.execute();
                }catch(SQLException exception){
                    exception.printStackTrace();
                    // Errors are only logged.
                    plugin.getLogger().severe("[ZetaIP] Couldn't save player data in table, report this to Arvenlo");
                }
            }
        }.runTaskAsynchronously(plugin);
    }


}
