/*
 * Stores and reads tournament data in plugins/ZetaTournament/data.yml under the server's working
 * directory. One FileConfiguration is loaded at construction, and getData re-reads the file on
 * every call, so each read sees what other DataYAML instances last saved. Writers set values, save
 * and reload. Kits are kept under Kits.<name> as armor, content and effects lists, and locations
 * as x, y, z, yaw, pitch and world keys under a field path.
 */
package com.gmail.zorioux.zetatournament.util;

import com.gmail.zorioux.zetatournament.ZetaTournament;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.yaml.snakeyaml.error.YAMLException;

public class DataYAML {

    private File file;
    private ZetaTournament plugin;
    private FileConfiguration configuration;

    public DataYAML(ZetaTournament plugin) {
        this.plugin = plugin;
        this.file = new File("plugins" + System.getProperty("file.separator") + "ZetaTournament"
                + System.getProperty("file.separator") + "data.yml");
        this.configuration = YamlConfiguration.loadConfiguration(file);
    }

    /**
     * mkdir creates only the last directory and returns false when it already exists, so each
     * message is logged only on first creation; failures are logged, not thrown.
     */
    public void createDataYML() {
        try {
            String path = "plugins" + System.getProperty("file.separator") + "ZetaTournament";
            if (new File(path).mkdir()) {
                plugin.getLogger().info(ChatColor.GREEN + "Successfully created ZetaTournament directory");
            }
            if (!file.exists()) {
                if (file.createNewFile()) {
                    plugin.getLogger().info(ChatColor.GREEN + "Successfully created data.yml");
                }
            }
        } catch (IOException e) {
            plugin.getLogger().severe(ChatColor.RED + "Couldn't created data.yml");
        }
    }

    /**
     * Load errors are printed rather than thrown, so callers get a configuration object back
     * either way.
     */
    public FileConfiguration getData() {
        try {
            configuration.load(file);
        } catch (IOException | YAMLException | InvalidConfigurationException e) {
            e.printStackTrace();
        }

        return configuration;
    }

    public void saveData() {
        try {
            configuration.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void reloadData() {
        try {
            configuration.load(file);
        } catch (IOException | YAMLException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
    }

    public void saveKit(Player p, String kit) {
        try {
            FileConfiguration data = getData();
            // Armor, inventory and effects are stored as Bukkit's serializable objects, so
            // restoreKit can read them back as ItemStack and PotionEffect entries.
            data.set("Kits." + kit + ".armor", p.getInventory().getArmorContents());
            data.set("Kits." + kit + ".content", p.getInventory().getContents());
            data.set("Kits." + kit + ".effects", p.getActivePotionEffects());
            saveData();
            reloadData();
        } catch (YAMLException e) {
            e.printStackTrace();
        }
    }

    public void restoreKit(Player p, String kit) {
        try {
            // A kit lacking either list is left unapplied, and the player keeps what they have.
            if (!(getData().get("Kits." + kit + ".armor") instanceof List) || (!(getData().get("Kits." + kit + ".content") instanceof List)))
                return;

            List content = (List) getData().get("Kits." + kit + ".armor");
            ArrayList<ItemStack> contents = new ArrayList<>();

            // Entries that are not ItemStack are kept as null so each item stays at its original
            // slot index.
            for (Object obj : content) {
                if (obj instanceof ItemStack) {
                    contents.add((ItemStack) obj);
                    continue;
                }
                contents.add(null);
            }

            p.getInventory().setArmorContents(contents.toArray(new ItemStack[0]));

            content = (List) getData().get("Kits." + kit + ".content");
            contents = new ArrayList<>();

            for (Object obj : content) {
                if (obj instanceof ItemStack) {
                    contents.add((ItemStack) obj);
                    continue;
                }
                contents.add(null);
            }

            p.getInventory().setContents(contents.toArray(new ItemStack[0]));

            List effectslist = (List) getData().get("Kits." + kit + ".effects");
            ArrayList<PotionEffect> potionEffects = new ArrayList<>();

            for (Object obj : effectslist) {
                if (obj instanceof PotionEffect) {
                    potionEffects.add((PotionEffect) obj);
                }
                p.addPotionEffects(potionEffects);
            }
        } catch (YAMLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves then reloads so the held configuration matches what is on disk.
     */
    public void saveLocationInField(String field, Location loc) {
        FileConfiguration data = this.getData();
        data.set(field + ".x", loc.getX());
        data.set(field + ".y", loc.getY());
        data.set(field + ".z", loc.getZ());
        data.set(field + ".yaw", loc.getYaw());
        data.set(field + ".pitch", loc.getPitch());
        data.set(field + ".world", loc.getWorld().getName());
        saveData();
        reloadData();
    }

    public Location getLocationFromField(String field) {
        FileConfiguration data = this.getData();
        // A missing world key means the location was never saved, so null is returned; callers
        // such as PlayerLose skip the teleport on null.
        if (data.getString(field + ".world") == null) return null;
        double x = data.getDouble(field + ".x");
        double y = data.getDouble(field + ".y");
        double z = data.getDouble(field + ".z");
        // getWorld returns null for a world that is not loaded, which gives a Location without a
        // world.
        World world = Bukkit.getServer().getWorld(Objects.requireNonNull(data.getString(field + ".world")));

        Location location = new Location(world, x, y, z);
        // Yaw and pitch are saved as floats and read back as doubles, so they are narrowed again
        // here.
        location.setPitch((float) data.getDouble(field + ".pitch"));
        location.setYaw((float) data.getDouble(field + ".yaw"));
        return location;
    }
}
