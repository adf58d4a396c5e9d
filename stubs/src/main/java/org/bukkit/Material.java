// Stand-in for the Bukkit server API: the block and item types that the plug-ins and the console use.
package org.bukkit;

public enum Material {
    AIR, STONE, CHEST, HOPPER, DIAMOND_SWORD, BOW, ARROW, GOLDEN_APPLE,
    IRON_BOOTS, IRON_LEGGINGS, IRON_CHESTPLATE, IRON_HELMET
}
