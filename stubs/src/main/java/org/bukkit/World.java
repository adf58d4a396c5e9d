// Stand-in for the Bukkit server API: a world that holds the blocks placed in it; every other block is air.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;

public class World {
    private final String name;
    /** What stands in each block that is not air, and where a block such as a hopper faces. */
    public final Map<Block, Material> types = new HashMap<>();
    public final Map<Block, BlockFace> facings = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Entity spawnEntity(Location location, EntityType type) {
        Bukkit.getServer().print(name, "spawned " + type + " at " + location);
        return new Firework();
    }
}
