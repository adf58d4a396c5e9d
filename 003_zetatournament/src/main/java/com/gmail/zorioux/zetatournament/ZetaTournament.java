/*
 * Starts the plugin. On enable it prepares the data file, builds the subcommand handler and fills
 * its registry, and registers the lose listener. It then attaches the executor and tab completer
 * to the zetatournament command. The handler is kept in a field so other classes can reach it
 * through the getter, including the single Add instance it holds.
 */
package com.gmail.zorioux.zetatournament;

import com.gmail.zorioux.zetatournament.commands.AutoTabComplete;
import com.gmail.zorioux.zetatournament.commands.SubCommandHandler;
import com.gmail.zorioux.zetatournament.commands.TournamentCommand;
import com.gmail.zorioux.zetatournament.listeners.PlayerLose;
import com.gmail.zorioux.zetatournament.util.DataYAML;

import java.util.Objects;

import org.bukkit.plugin.java.JavaPlugin;

public final class ZetaTournament extends JavaPlugin {
    private SubCommandHandler subCommandHandler;

    @Override
    public void onEnable() {
        // create config
        DataYAML dataYAML = new DataYAML(this);
        dataYAML.createDataYML();
        // register commands
        subCommandHandler = new SubCommandHandler(this);
        subCommandHandler.registerSubCommands();
        // register listeners
        getServer().getPluginManager().registerEvents(new PlayerLose(this), this);
        // getCommand returns null when the command is not declared in the plugin descriptor, so
        // enabling fails here with a NullPointerException instead of leaving the command unbound.
        Objects.requireNonNull(getCommand("zetatournament")).setExecutor(new TournamentCommand(this));
        Objects.requireNonNull(getCommand("zetatournament")).setTabCompleter(new AutoTabComplete(this));
    }

    @Override
    public void onDisable() {
    }

    public SubCommandHandler getSubCommandHandler() {
        return subCommandHandler;
    }
}
