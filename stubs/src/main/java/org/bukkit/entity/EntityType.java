// Stand-in for the Bukkit server API: the kinds of entity that the plug-ins spawn.
package org.bukkit.entity;

public enum EntityType {
    FIREWORK
}
