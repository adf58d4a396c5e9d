/*
 * Runs the start subcommand: after a permission check, it walks the queued player pairs held by
 * the add subcommand and skips pairs already marked as fighting. For each other pair it sends both
 * players to the arena's two spawn points, heals them, clears their potion effects and loads the
 * pair's kit from data.yml, then marks the pair as fighting.
 */
package com.gmail.zorioux.zetatournament.commands.subCommands;

import com.gmail.zorioux.zetatournament.ZetaTournament;
import com.gmail.zorioux.zetatournament.commands.SubCommand;
import com.gmail.zorioux.zetatournament.util.DataYAML;
import com.gmail.zorioux.zetatournament.util.Messages;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;

public class Start implements SubCommand {

    private ZetaTournament plugin;

    public Start(ZetaTournament plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onSubCommand(CommandSender sender, String[] args) {
        if (!(sender.hasPermission("ZetaTournament.Start"))) {
            sender.sendMessage(Messages.NO_PERMISSION);
            return;
        }

        // The queue lives in the add subcommand; this class only reads its maps and marks pairs as
        // fighting.
        Add add = plugin.getSubCommandHandler().getAddSubCommand();

        if (add.getPlayersArenaMap().isEmpty()) {
            sender.sendMessage(Messages.START_EMPTY);
            return;
        }

        int skipped = 0;
        for (Set<Player> fighters : add.getPlayersArenaMap().keySet()) {


            if (add.getPlayersFighting().contains(fighters)) {

                skipped++;

                // Once the count of already-fighting pairs reaches the busy-arena map's size, the
                // command reports the queue as empty and stops, even if later keys were not yet
                // visited.
                if (add.getArenaBusyMap().size() == skipped) {
                    sender.sendMessage(Messages.START_EMPTY);
                    return;
                }
                continue;
            }

            Player p1 = null;
            Player p2 = null;

            // The first player iterated becomes p1 and the last becomes p2; a two-player set gives
            // one player per spawn point, and a one-player set leaves p2 null.
            for (Player p : fighters) {

                if (p1 == null) {
                    p1 = p;
                    continue;
                }

                p2 = p;
            }

            DataYAML dataYAML = new DataYAML(plugin);

            Location loc1 = dataYAML.getLocationFromField("Arenas." + add.getPlayersArenaMap().get(fighters) + ".Point1");
            Location loc2 = dataYAML.getLocationFromField("Arenas." + add.getPlayersArenaMap().get(fighters) + ".Point2");

            if (p1 != null) {
                p1.teleport(loc1);
                p1.setHealth(20);
                for (PotionEffect pot : p1.getActivePotionEffects()) {
                    p1.removePotionEffect(pot.getType());
                }
                dataYAML.restoreKit(p1, add.getPlayersKit().get(fighters));
            }

            if (p2 != null) {
                p2.teleport(loc2);
                p2.setHealth(20);
                for (PotionEffect pot : p2.getActivePotionEffects()) {
                    p2.removePotionEffect(pot.getType());
                }
                dataYAML.restoreKit(p2, add.getPlayersKit().get(fighters));
            }
            // Marking the pair here keeps a second start from teleporting them again mid-fight.
            add.addPlayersFighting(fighters);
        }
    }

}
