// Stand-in for the Bukkit server API: a configuration saved as YAML with SnakeYAML. Items and potion
// effects are written under the tags !item and !effect, so that they come back as themselves; an item
// array comes back as a list, its empty slots as null.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.AbstractConstruct;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.ScalarNode;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration extends FileConfiguration {
    private static final Tag ITEM = new Tag("!item");
    private static final Tag EFFECT = new Tag("!effect");

    /** An empty configuration when the file is missing or can't be read. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration configuration = new YamlConfiguration();
        if (file.exists()) {
            try {
                configuration.load(file);
            } catch (IOException | InvalidConfigurationException e) {
                e.printStackTrace();
            }
        }
        return configuration;
    }

    @Override
    public void save(File file) throws IOException {
        // Parent folders are not made here, so a missing folder makes this write throw, unlike
        // Bukkit, which creates them first.
        Files.writeString(file.toPath(), yaml().dump(map));
    }

    @Override
    public void load(File file) throws IOException, InvalidConfigurationException {
        loadFromString(Files.readString(file.toPath()));
    }

    @SuppressWarnings("unchecked")
    public void loadFromString(String text) throws InvalidConfigurationException {
        try {
            Object tree = withStringKeys(yaml().load(text));
            map = tree == null ? new LinkedHashMap<>() : (Map<String, Object>) tree;
        } catch (YAMLException | ClassCastException e) {
            throw new InvalidConfigurationException(e);
        }
    }

    /** YAML reads a key such as 1 or on as a number or a boolean; paths name every key as text. */
    private static Object withStringKeys(Object tree) {
        if (!(tree instanceof Map<?, ?> section)) {
            return tree;
        }
        Map<String, Object> copy = new LinkedHashMap<>();
        section.forEach((key, value) -> copy.put(String.valueOf(key), withStringKeys(value)));
        return copy;
    }

    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Representer representer = new Representer(options) {
            {
                // Only the material and amount are written, so meta is lost, unlike Bukkit, which
                // saves an item as a map under a == key with its meta.
                representers.put(ItemStack.class, data -> representScalar(ITEM,
                        ((ItemStack) data).getType() + " " + ((ItemStack) data).getAmount()));
                representers.put(PotionEffect.class, data -> representScalar(EFFECT, ((PotionEffect) data).getType()
                        + " " + ((PotionEffect) data).getDuration() + " " + ((PotionEffect) data).getAmplifier()));
            }
        };
        SafeConstructor constructor = new SafeConstructor(new LoaderOptions()) {
            {
                yamlConstructors.put(ITEM, new AbstractConstruct() {
                    @Override
                    public Object construct(Node node) {
                        String[] words = constructScalar((ScalarNode) node).split(" ");
                        return new ItemStack(Material.valueOf(words[0]), Integer.parseInt(words[1]));
                    }
                });
                yamlConstructors.put(EFFECT, new AbstractConstruct() {
                    @Override
                    public Object construct(Node node) {
                        String[] words = constructScalar((ScalarNode) node).split(" ");
                        return new PotionEffect(PotionEffectType.valueOf(words[0]), Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                    }
                });
            }
        };
        return new Yaml(constructor, representer, options);
    }
}
