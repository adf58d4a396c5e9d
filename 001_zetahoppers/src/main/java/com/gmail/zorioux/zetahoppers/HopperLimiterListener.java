package com.gmail.zorioux.zetahoppers;

import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class HopperLimiterListener implements Listener {

    private ZetaHoppers plugin;

    public HopperLimiterListener(ZetaHoppers plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerPlaceHopper(BlockPlaceEvent e) {
        if (e.getBlock().getType() != Material.HOPPER) {
            return;
        }
        if (e.getPlayer().hasPermission("HopperLimit.bypass")) {
            return;
        }
        int hoppersCount = 0;
        long range, yRange, cube;
        try {
            range = plugin.getConfig().getLong("HopperLimiter.range");
            yRange = plugin.getConfig().getLong("HopperLimiter.y-range");
            // Caps the vertical reach at 256 blocks either way.
            if (yRange > 256) {
                yRange = 256;
            }
            // Number of blocks scanned. With range 10 and y-range 5 that is 21 * 21 * 11 = 4851
            // lookups, all on the main thread.
            cube = (range * 2 + 1) * (range * 2 + 1) * (yRange * 2 + 1);
        } catch (Exception ex) {
            range = 10;
            yRange = 256;
            cube = (range * 2 + 1) * (range * 2 + 1) * 256;
        }

        long x = e.getBlock().getX() - range;
        long z = e.getBlock().getZ() - range;
        long y = e.getBlock().getY() - yRange; // start from lowest point

        // The scan never starts below y = 1.
        if (y <= 0) {
            y = 1;
        }

        for (long t = 0; t < cube; t++) {
            Location location = new Location(e.getBlock().getWorld(), x, y, z); // Got our location to search for
            Block block = location.getBlock();
            if (block.getType().equals(Material.HOPPER)) {
                hoppersCount++;
            }
            x++;
            if (x == (e.getBlock().getX() + range) + 1) { // Reached max, move to next row
                x = e.getBlock().getX() - range; // Reset row
                z++; // Move to next row

                if (z == (e.getBlock().getZ() + range) + 1) { // Reached max, move to next increment level
                    z = e.getBlock().getZ() - range; // Reset
                    // The layer never goes above 255. The scan ends after layer 255.
                    if (y < 255) { // Make sure next increment level is in bounds
                        y++;
                    } else {
                        break;
                    }
                }

            }
        }

        int limit;

        try {
            limit = plugin.getConfig().getInt("HopperLimiter.limit");
        } catch (Exception ex) {
            limit = 25;
        }

        // The new block is already a hopper at this point, so the scan can count it. That makes
        // this check true only when the count is above the limit.
        if (hoppersCount >= limit + 1) {
            e.setCancelled(true);
            // requireNonNull throws if the message key is missing from the config.
            e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&l[&4&lZ&4eta&9Hoppers&7&l] " + Objects.requireNonNull(plugin.getConfig().getString("max-hopper-limit-reached")).replaceAll("%limit%", limit + "")));
        }
    }
}
