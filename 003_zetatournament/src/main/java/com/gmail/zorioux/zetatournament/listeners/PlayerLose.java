/*
 * Ends a queued duel when one of its players would die or leaves the server. Damage and quit
 * events both go through onPlayerLose, which finds the player's pair among the add subcommand's
 * queued pairs and cancels the lethal hit. It then resets the loser at the Respawn point,
 * announces the other player as winner with a firework, and drops the pair's arena, arena-busy and
 * kit entries. The winner is reset the same way after a delay, which leaves time for the firework.
 */
package com.gmail.zorioux.zetatournament.listeners;

import com.gmail.zorioux.zetatournament.ZetaTournament;
import com.gmail.zorioux.zetatournament.commands.subCommands.Add;
import com.gmail.zorioux.zetatournament.util.DataYAML;
import com.gmail.zorioux.zetatournament.util.Messages;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.potion.PotionEffect;

public class PlayerLose implements Listener {

    private ZetaTournament plugin;

    public PlayerLose(ZetaTournament plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerDamage(EntityDamageEvent e) {
        // Non-player entities are ignored; players outside any queued pair are filtered out later.
        if (!(e.getEntity() instanceof Player)) return;

        onPlayerLose((Player) e.getEntity(), e);
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        // A null event marks a quit, so the damage checks and cancellation below are skipped.
        onPlayerLose(e.getPlayer(), null);
    }

    public void onPlayerLose(Player p, EntityDamageEvent event) {

        Set<Player> targets = null;
        boolean fighter = false;
        // Only the inner loop breaks, so if the player sat in several pairs, targets ends up as
        // the last matching pair in key-set order.
        for (Set<Player> fighters : plugin.getSubCommandHandler().getAddSubCommand().getPlayersArenaMap().keySet()) {
            for (Player pl : fighters) {
                if (pl.equals(p)) {
                    fighter = true;
                    targets = fighters;
                    break;
                }
            }
        }

        if (!(fighter)) return;

        if (event != null) {
            // A hit counts as a loss only when its damage is at least the current health. Other
            // hits pass through untouched.
            if (event.getFinalDamage() < p.getHealth()) return;
        }

        plugin.getSubCommandHandler().getAddSubCommand().removePlayersFighting(targets);

        if (event != null) {
            // Cancelling the lethal hit keeps the player alive so they can be teleported and
            // healed instead of dying.
            p.setLastDamage(0);
            event.setCancelled(true);
        }

        //Handle Loser
        Location respawn = new DataYAML(plugin).getLocationFromField("Respawn");
        if (respawn != null) p.teleport(respawn);
        p.setHealth(20);
        p.getInventory().clear();
        p.getActivePotionEffects().stream().map(PotionEffect::getType).forEach(p::removePotionEffect);

        //Handle winner
        Player winner = null;
        // The winner is the first member of the pair that is not the loser.
        for (Player pl : targets) {
            if (!(p.equals(pl))) {
                winner = pl;
                break;
            }
        }

        plugin.getServer().broadcastMessage(Messages.PREFIX + ChatColor.GOLD + winner.getName() + ChatColor.GREEN
                + " won against " + ChatColor.RED + p.getName());

        Firework firework = (Firework) winner.getLocation().getWorld().spawnEntity(winner.getLocation(), EntityType.FIREWORK);
        FireworkMeta fireworkMeta = firework.getFireworkMeta();
        fireworkMeta.setPower(1);
        fireworkMeta.addEffect(FireworkEffect.builder().flicker(true).withColor(Color.SILVER).build());
        fireworkMeta.addEffect(FireworkEffect.builder().withColor(Color.RED).trail(true).build());
        fireworkMeta.addEffect(FireworkEffect.builder().withColor(Color.WHITE).build());
        firework.setFireworkMeta(fireworkMeta);

        Add add = plugin.getSubCommandHandler().getAddSubCommand();
        // The arena key must be read from the pair map before the pair is removed on the next
        // line.
        add.getArenaBusyMap().remove(add.getPlayersArenaMap().get(targets));
        add.getPlayersArenaMap().remove(targets);
        add.getPlayersKit().remove(targets);

        Player finalWinner = winner;
        // 75 ticks is about 3.75 seconds at the normal 20 ticks per second; the winner is copied
        // into an effectively final variable so the lambda can use it.
        Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> {
            Location winnerRespawn = new DataYAML(plugin).getLocationFromField("Respawn");
            if (winnerRespawn != null) finalWinner.teleport(winnerRespawn);
            finalWinner.setHealth(20);
            finalWinner.getInventory().clear();
            finalWinner.getActivePotionEffects().stream().map(PotionEffect::getType).forEach(finalWinner::removePotionEffect);
        }, 75L);
    }
}
