// Stand-in for the Bukkit server API: what a plug-in reaches through getPluginLoader().
package org.bukkit.plugin;

import org.bukkit.plugin.java.JavaPlugin;

public interface PluginLoader {
    void disablePlugin(JavaPlugin plugin);
}
