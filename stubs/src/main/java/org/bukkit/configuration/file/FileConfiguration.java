// Stand-in for the Bukkit server API: a configuration kept in a file. A value that the file lacks is
// read from the defaults, when there are any.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;

public abstract class FileConfiguration extends ConfigurationSection {
    private FileConfiguration defaults;

    protected FileConfiguration() {
        super(new LinkedHashMap<>());
    }

    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    @Override
    public Object get(String path) {
        Object value = super.get(path);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public abstract void save(File file) throws IOException;

    /** Replaces what is in memory with what the file holds. */
    public abstract void load(File file) throws IOException, InvalidConfigurationException;
}
