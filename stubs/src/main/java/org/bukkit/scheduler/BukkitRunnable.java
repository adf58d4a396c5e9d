// Stand-in for the Bukkit server API: a task that a plug-in hands to the scheduler.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    public void runTaskAsynchronously(JavaPlugin plugin) {
        Bukkit.getScheduler().runTaskAsynchronously(this);
    }
}
