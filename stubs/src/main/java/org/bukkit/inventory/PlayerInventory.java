// Stand-in for the Bukkit server API: a player's 36 inventory slots and 4 armour slots (boots,
// leggings, chestplate, helmet). Empty slots are null.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory {
    private ItemStack[] contents = new ItemStack[36];
    private ItemStack[] armor = new ItemStack[4];

    public ItemStack[] getContents() {
        return contents.clone();
    }

    public ItemStack[] getArmorContents() {
        return armor.clone();
    }

    public void setContents(ItemStack[] items) {
        contents = Arrays.copyOf(items, 36);
    }

    public void setArmorContents(ItemStack[] items) {
        armor = Arrays.copyOf(items, 4);
    }

    /** Empties the inventory and the armour slots. */
    public void clear() {
        contents = new ItemStack[36];
        armor = new ItemStack[4];
    }
}
