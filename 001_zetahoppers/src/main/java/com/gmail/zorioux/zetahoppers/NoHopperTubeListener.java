/*
 * Blocks a player from placing a hopper that would make a chain of hoppers, each feeding the next,
 * longer than the configured limit, or, when loops are not allowed, a chain that feeds back into
 * itself. The handler first walks upstream from the new hopper through every hopper that outputs
 * into it to find the chain heads, then walks downstream from each head counting hoppers. The loop
 * field carries what the upstream walk found back to the handler.
 */
package com.gmail.zorioux.zetahoppers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Hopper;
import org.bukkit.block.data.Directional;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class NoHopperTubeListener implements Listener {

    private ZetaHoppers plugin;

    /**
     * Set by getChainsHead when a feeding hopper sits on a cycle; it lives on the one listener
     * instance, so it is cleared before each placement check.
     */
    private boolean loop;

    public NoHopperTubeListener(ZetaHoppers plugin) {
        this.plugin = plugin;
        loop = false;
    }

    @EventHandler
    public void onPlayerPlaceHopper(BlockPlaceEvent e) {
        if (e.getBlock().getType() != Material.HOPPER) {
            return;
        }
        if (e.isCancelled()) {
            return;
        }
        if (e.getPlayer().hasPermission("HopperTubeLimit.bypass")) {
            return;
        }

        loop = false;

        int limit = plugin.getConfig().getInt("HopperTubeLimit.limit");

        Hopper hopper = (Hopper) e.getBlock().getState();

        // getChainsHead runs once before the first pass, so loop already holds its final value
        // when read inside.
        for (Hopper h : getChainsHead(hopper)) {
            if (!plugin.getConfig().getBoolean("HopperTubeLimit.allow-loop")) {
                if (loop) {
                    // Returning here also skips the length check, so this bypass lets a looping
                    // placement through any tube limit.
                    if (e.getPlayer().hasPermission("HopperTubeLimitLoop.bypass")) {
                        return;
                    }
                    e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&l[&4&lZ&4eta&9Hoppers&7&l] " + plugin.getConfig().getString("no-hopper-loop")));
                    e.setCancelled(true);
                    return;
                }
            }
            // With loops allowed, loop is passed on so the count stops when the walk comes back
            // round to its head.
            if (isOverLimit(h, limit, loop)) {
                e.setCancelled(true);
                e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&l[&4&lZ&4eta&9Hoppers&7&l] " + Objects.requireNonNull(plugin.getConfig().getString("maximum-hopper-tube-reached")).replaceAll("%limit%", limit + "")));
                return;
            }
        }

    }

    /**
     * Returns the hoppers above and on the four sides; the one below is skipped because a hopper
     * cannot face up and so could never output into this one.
     */
    private List<Hopper> getHoppersAroundList(Hopper hopper) {

        List<Hopper> hoppers = new ArrayList<>();

        if (hopper.getBlock().getRelative(BlockFace.UP).getType() == Material.HOPPER) {
            hoppers.add((Hopper) hopper.getBlock().getRelative(BlockFace.UP).getState());
        }
        if (hopper.getBlock().getRelative(BlockFace.NORTH).getType() == Material.HOPPER) {
            hoppers.add((Hopper) hopper.getBlock().getRelative(BlockFace.NORTH).getState());
        }
        if (hopper.getBlock().getRelative(BlockFace.SOUTH).getType() == Material.HOPPER) {
            hoppers.add((Hopper) hopper.getBlock().getRelative(BlockFace.SOUTH).getState());
        }
        if (hopper.getBlock().getRelative(BlockFace.EAST).getType() == Material.HOPPER) {
            hoppers.add((Hopper) hopper.getBlock().getRelative(BlockFace.EAST).getState());
        }
        if (hopper.getBlock().getRelative(BlockFace.WEST).getType() == Material.HOPPER) {
            hoppers.add((Hopper) hopper.getBlock().getRelative(BlockFace.WEST).getState());
        }

        return hoppers;
    }

    /**
     * True when target's output face points at checked's block, meaning target feeds checked.
     */
    private boolean connectedTo(Hopper target, Hopper checked) {
        Directional directional = (Directional) target.getBlock().getBlockData();
        BlockFace blockFace = directional.getFacing();
        return target.getBlock().getRelative(blockFace).equals(checked.getBlock());
    }

    private List<Hopper> getWhichConnectedList(Hopper hopper) {
        List<Hopper> hoppers = new ArrayList<>();
        for (Hopper h : getHoppersAroundList(hopper)) {
            if (connectedTo(h, hopper)) {
                hoppers.add(h);
            }
        }
        return hoppers;
    }

    /**
     * Follows outputs from hopper, recording each location. A repeated location ends the walk,
     * with true only if the repeat is hopper itself; a chain that runs into some other cycle
     * further on gives false, as does reaching a non-hopper.
     */
    private boolean isHopperTubeLoop(Hopper hopper) {
        Set<Location> recorder = new HashSet<>();
        recorder.add(hopper.getLocation());

        Directional directional = (Directional) hopper.getBlock().getBlockData();
        BlockFace blockFace = directional.getFacing();

        Hopper target = hopper.getBlock().getRelative(blockFace).getType() == Material.HOPPER ? (Hopper) hopper.getBlock().getRelative(blockFace).getState() : null;
        if (target == null) {
            return false;
        }
        recorder.add(target.getLocation());
        directional = (Directional) target.getBlock().getBlockData();
        blockFace = directional.getFacing();
        while (target.getBlock().getRelative(blockFace).getType() == Material.HOPPER) {
            target = (Hopper) target.getBlock().getRelative(blockFace).getState();
            directional = (Directional) target.getBlock().getBlockData();
            blockFace = directional.getFacing();
            Location targetLocation = target.getLocation();
            if (!recorder.add(targetLocation)) {
                return targetLocation.equals(hopper.getLocation());
            }
        }
        return false;
    }

    /**
     * Walks upstream recursively to the hoppers nothing feeds. Example: A feeds B, B feeds the new
     * hopper P, and C feeds P; B has a feeder, so the walk recurses and finds A, while C has none,
     * giving heads A and C.
     */
    private List<Hopper> getChainsHead(Hopper hopper) {
        List<Hopper> hoppers = getWhichConnectedList(hopper);
        List<Hopper> heads = new ArrayList<>();

        if (hoppers.size() == 0) {
            return Collections.singletonList(hopper);
        }

        for (Hopper h : hoppers) {
            if (getWhichConnectedList(h).size() == 0) {
                heads.add(h);
            } else {
                // A feeder on a cycle has no head upstream, so the walk stops with the current
                // hopper and flags the loop.
                if (isHopperTubeLoop(h)) {
                    this.loop = true;
                    return Collections.singletonList(hopper);
                }
                heads.addAll(getChainsHead(h));
            }
        }
        return heads;
    }

    /**
     * Counts hoppers from the head along the outputs. It stops at a non-hopper, at a block already
     * visited, or, in a loop, on returning to the start. Example: head, then A, then B, then a
     * chest gives a length of 3, which is over a limit of 2.
     */
    private boolean isOverLimit(Hopper hopper, int limit, boolean loop) {
        Hopper h = hopper;
        boolean notEndOfChain = true;
        int length = 1;
        // Stops the count on any repeated block, which also ends the walk when the chain runs into
        // a cycle it does not start on.
        Set<Block> visited = new HashSet<>();
        visited.add(hopper.getBlock());

        Directional directional;
        BlockFace blockFace;

        while (notEndOfChain) {
            directional = (Directional) h.getBlock().getBlockData();
            blockFace = directional.getFacing();
            if (h.getBlock().getRelative(blockFace).getType() == Material.HOPPER) {
                h = (Hopper) h.getBlock().getRelative(blockFace).getState();
                if (loop) {
                    if (h.getBlock().equals(hopper.getBlock())) {
                        break;
                    }
                }
                if (!visited.add(h.getBlock())) {
                    break;
                }
            } else {
                notEndOfChain = false;
                // Clears the flag and skips the increment, so the non-hopper output is never
                // counted.
                continue;
            }
            length += 1;
        }

        // length counts hoppers, so a limit of N still allows chains of exactly N.
        return length > limit;

    }
}
