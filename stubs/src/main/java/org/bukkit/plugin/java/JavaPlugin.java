// Stand-in for the Bukkit server API: the base of a plug-in's main class. Its data folder is
// plugins/<name>/, where saveDefaultConfig copies the jar's config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginLoader;

public abstract class JavaPlugin {
    private String name;
    private URLClassLoader loader;
    private List<Command> commands;
    private File configFile;
    private FileConfiguration config;
    private Logger logger;
    private boolean enabled;

    /** Called by the server right after it creates the plug-in. */
    public final void init(String name, URLClassLoader loader, List<Command> commands) {
        this.name = name;
        this.loader = loader;
        this.commands = commands;
        this.configFile = new File(new File("plugins", name), "config.yml");
        this.logger = new Logger(name, null) {
            @Override
            public void log(LogRecord record) {
                Bukkit.getServer().print(name, record.getLevel() + ": " + record.getMessage());
            }
        };
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public PluginLoader getPluginLoader() {
        return getServer().getPluginManager();
    }

    public Logger getLogger() {
        return logger;
    }

    public List<Command> getCommands() {
        return commands;
    }

    /** The command that plugin.yml declares with this name; null when it declares none. */
    public Command getCommand(String name) {
        return commands.stream().filter(command -> command.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** Copies the jar's config.yml into the data folder when it is not there yet. */
    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            try (InputStream in = loader.findResource("config.yml").openStream()) {
                configFile.getParentFile().mkdirs();
                Files.copy(in, configFile.toPath());
            } catch (IOException e) {
                throw new IllegalStateException("Could not save config.yml of " + name, e);
            }
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /** Reads config.yml from the data folder, with the jar's config.yml as its defaults. */
    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(configFile);
        URL defaults = loader.findResource("config.yml");
        if (defaults != null) {
            try (InputStream in = defaults.openStream()) {
                YamlConfiguration configuration = new YamlConfiguration();
                configuration.loadFromString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                config.setDefaults(configuration);
            } catch (IOException | InvalidConfigurationException e) {
                e.printStackTrace();
            }
        }
    }
}
