// Stand-in for the Bukkit server API: a firework rocket, which carries its meta.
package org.bukkit.entity;

import org.bukkit.inventory.meta.FireworkMeta;

public class Firework implements Entity {
    private FireworkMeta meta = new FireworkMeta();

    public FireworkMeta getFireworkMeta() {
        return meta;
    }

    public void setFireworkMeta(FireworkMeta meta) {
        this.meta = meta;
    }
}
