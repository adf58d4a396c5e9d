/*
 * Plugin entry point: writes the default config if none exists, registers each listener whose
 * enabled flag is set, and disables the plugin when both flags are off.
 */
package com.gmail.zorioux.zetahoppers;

import org.bukkit.plugin.java.JavaPlugin;

public final class ZetaHoppers extends JavaPlugin {

    @Override
    public void onEnable() {
        // Plugin startup logic
        saveDefaultConfig();

        // These flags are read only here, so changing them takes a restart rather than the reload
        // command.
        if (getConfig().getBoolean("HopperLimiter.enabled")) {
            getServer().getPluginManager().registerEvents(new HopperLimiterListener(this), this);
        }
        if (getConfig().getBoolean("HopperTubeLimit.enabled")) {
            getServer().getPluginManager().registerEvents(new NoHopperTubeListener(this), this);
        }

        if (!getConfig().getBoolean("HopperLimiter.enabled")) {
            if (!getConfig().getBoolean("HopperTubeLimit.enabled")) {
                getLogger().info("Hopper limiter and HopperTube limiter are both disabled, disabling plugin!");
                getServer().getPluginManager().disablePlugin(this);
            }
        }

        getCommand("zetahoppers").setExecutor(new ReloadCommand(this));


    }

    @Override
    public void onDisable() {
    }
}
