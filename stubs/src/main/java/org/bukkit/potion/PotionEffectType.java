// Stand-in for the Bukkit server API: the kinds of potion effect that the console can give.
package org.bukkit.potion;

public enum PotionEffectType {
    SPEED, SLOWNESS, STRENGTH, REGENERATION, RESISTANCE, FIRE_RESISTANCE, ABSORPTION
}
