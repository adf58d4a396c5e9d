/*
 * Plugin entry point. On enable it writes the default config, registers the IPStore listener,
 * builds the sub command table, opens the database connection and binds /iphistory to
 * ZetaIPCommand. On disable it closes that connection.
 */
package com.gmail.zorioux.zetaip;

import com.gmail.zorioux.zetaip.commands.SubCommandHandler;
import com.gmail.zorioux.zetaip.commands.ZetaIPCommand;
import com.gmail.zorioux.zetaip.listeners.IPStore;

import org.bukkit.plugin.java.JavaPlugin;

public final class ZetaIP extends JavaPlugin {
    private SubCommandHandler handler;
    private ConnectionManager connectionManager;
    @Override
    public void onEnable() {
        // Must run before connect, which reads url, port, database and credentials from this
        // config.
        saveDefaultConfig();
        getServer().getPluginManager().registerEvents(new IPStore(this), this);
        connectionManager = new ConnectionManager(this);
        handler = new SubCommandHandler(this);
        handler.registerAll();
        // The result is ignored; a failure is only logged inside connect.
        connectionManager.connect();
        getCommand("iphistory").setExecutor(new ZetaIPCommand(this, handler));
    }
    @Override
    public void onDisable() {
        connectionManager.close();
    }
    public SubCommandHandler getHandler(){
        return handler;
    }
}
