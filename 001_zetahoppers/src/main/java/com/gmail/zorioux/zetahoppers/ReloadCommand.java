/*
 * Handles /zetahoppers: only the reload subcommand, matched case-insensitively and sent by someone
 * holding ZetaHoppers.Reload, reloads config.yml. The listeners read their settings on each
 * placement, so limits and messages change at once, but which listeners are registered stays as it
 * was at enable time.
 */
package com.gmail.zorioux.zetahoppers;

import javax.annotation.Nonnull;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ReloadCommand implements CommandExecutor {

    private ZetaHoppers plugin;

    public ReloadCommand(ZetaHoppers plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@Nonnull CommandSender sender, @Nonnull Command command, @Nonnull String label, @Nonnull String[] args) {
        if (args.length < 1) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&l[&4&lZ&4eta&9Hoppers&7&l] ") + ChatColor.GREEN + "Available command: " + ChatColor.WHITE + "/zetahoppers reload");
            // Returning false also makes Bukkit send the command's usage text.
            return false;
        }
        if (!args[0].equalsIgnoreCase("reload")) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&l[&4&lZ&4eta&9Hoppers&7&l] ") + ChatColor.GREEN + "Available command: " + ChatColor.WHITE + "/zetahoppers reload");
            return false;
        }

        // The permission is checked only after the subcommand is recognised, so an unknown
        // argument gets the help line whatever the sender's rights.
        if (!sender.hasPermission("ZetaHoppers.Reload")) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&l[&4&lZ&4eta&9Hoppers&7&l] ") + ChatColor.RED + "You don't have permission to execute this command!");
            return false;
        }

        plugin.reloadConfig();
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&l[&4&lZ&4eta&9Hoppers&7&l] ") + ChatColor.GREEN + "Successfully reloaded config.yml");

        return true;
    }
}
