// Stand-in for the Bukkit server API: the state of a hopper block.
package org.bukkit.block;

public class Hopper extends BlockState {
    public Hopper(Block block) {
        super(block);
    }
}
