// Stand-in for the Bukkit server API: loads plug-ins from their jars (or class folders) by plugin.yml,
// enables and disables them, and delivers events to their listeners' @EventHandler methods.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager implements PluginLoader {
    private record Handler(JavaPlugin plugin, Listener listener, Method method) {
    }

    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    /** Reads plugin.yml (name, main, commands with their aliases and usage) and creates the main class. */
    @SuppressWarnings("unchecked")
    public void loadPlugin(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        List<Command> commands = new ArrayList<>();
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        declared.forEach((name, command) -> {
            Object aliases = command == null ? null : command.get("aliases");
            commands.add(new Command(name, aliases == null ? List.of() : aliases instanceof List ? (List<String>) aliases
                    : List.of(aliases.toString()), command == null ? null : (String) command.get("usage")));
        });
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init((String) description.get("name"), loader, commands);
        plugins.add(plugin);
    }

    public List<JavaPlugin> getPlugins() {
        return plugins;
    }

    /**
     * Unlike Bukkit, which skips a plug-in that is already enabled, this stub runs onEnable again
     * on each call.
     */
    public void enablePlugin(JavaPlugin plugin) {
        Bukkit.getServer().print("server", "Enabling " + plugin.getName());
        plugin.setEnabled(true);
        plugin.onEnable();
    }

    /** Calls onDisable, and stops the plug-in's listeners and commands. */
    @Override
    public void disablePlugin(JavaPlugin plugin) {
        if (plugin.isEnabled()) {
            plugin.setEnabled(false);
            handlers.removeIf(handler -> handler.plugin() == plugin);
            plugin.onDisable();
        }
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            // Any annotated method with one parameter is taken, whereas Bukkit needs that
            // parameter to be an Event subclass.
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(plugin, listener, method));
            }
        }
    }

    /**
     * Handlers run in the order they were registered and get every event their parameter type
     * accepts, with no event priorities or ignoreCancelled as in Bukkit.
     */
    public void callEvent(Object event) {
        for (Handler handler : handlers) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                Bukkit.getServer().safely(() -> handler.method().invoke(handler.listener(), event));
            }
        }
    }

    /** The command of an enabled plug-in with that name or alias. */
    public Command getCommand(String label) {
        for (JavaPlugin plugin : plugins) {
            for (Command command : plugin.isEnabled() ? plugin.getCommands() : List.<Command>of()) {
                if (command.isCalled(label)) {
                    return command;
                }
            }
        }
        return null;
    }
}
