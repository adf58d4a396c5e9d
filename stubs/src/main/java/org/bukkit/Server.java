// Stand-in for a Minecraft server, not the real one: it loads the plug-in jars named on its command line
// into one server with one empty world named "world", and reads the console from standard input, one
// line at a time on the main thread. Everything sent to the console or a player, every broadcast, log
// line, teleport and spawned entity is printed to standard output, naming who got it. Tests make a
// Server in process and feed it the same lines.
//
// A line is a plug-in command with its arguments, run as the console, or one of these, for what
// players do in a game client:
//   join <player> <ip>                      op <player>
//   as <player> <command line>              tab <player> <command line>
//   tp <player> <x> <y> <z> [<yaw> <pitch>]
//   give <player> <material> [<amount>]     effect <player> <effect> <seconds> <amplifier>
//   place <player> <material> <x> <y> <z> [<facing>]
//   damage <player> <amount>                quit <player>
//   show <player>                           stop
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    /** Work that may fail; a failure is printed and the server goes on. */
    public interface Task {
        void run() throws Exception;
    }

    private static final Set<String> PLAYER_LINES = Set.of("as", "tab", "tp", "give", "effect", "place", "damage", "quit", "show");
    private static final List<String> ARMOUR = List.of("_BOOTS", "_LEGGINGS", "_CHESTPLATE", "_HELMET");

    private final PrintStream out;
    private final StringBuffer log = new StringBuffer();
    private final World world = new World("world");
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private volatile boolean running = true;

    /** The console has every permission. */
    private final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public void sendMessage(String message) {
            print("CONSOLE", message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    /** Loads each plug-in (a jar, or a folder of classes), then enables them in that order. */
    public Server(PrintStream out, String... pluginFiles) {
        this.out = out;
        Bukkit.setServer(this);
        new File("plugins").mkdirs();
        for (String file : pluginFiles) {
            safely(() -> pluginManager.loadPlugin(new File(file)));
        }
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            safely(() -> pluginManager.enablePlugin(plugin));
        }
    }

    public static void main(String[] args) throws InterruptedException {
        Server server = new Server(System.out, args);
        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(input::add);
            input.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        long start = System.nanoTime();
        while (server.running) {
            String line = input.poll(50, TimeUnit.MILLISECONDS);
            if (line != null) {
                server.line(line);
            }
            server.scheduler.tickTo((System.nanoTime() - start) / 50_000_000);
        }
        System.exit(0);
    }

    /** Runs one console line and waits for the async tasks it started; returns what was printed meanwhile. */
    public String line(String line) {
        int from = log.length();
        safely(() -> command(line.stripLeading()));
        safely(scheduler::awaitAsync);
        return log.substring(from);
    }

    /** Lets that many ticks pass at once; returns what was printed meanwhile. */
    public String ticks(long ticks) {
        int from = log.length();
        scheduler.tickTo(scheduler.getTick() + ticks);
        return log.substring(from);
    }

    /** All that was printed since the server started. */
    public String getLog() {
        return log.toString();
    }

    public synchronized void print(String who, String text) {
        String line = "[" + who + "] " + text.replaceAll("\u00a7.", "");
        out.println(line);
        log.append(line).append('\n');
    }

    public void safely(Task task) {
        try {
            task.run();
        } catch (Throwable e) {
            StringWriter trace = new StringWriter();
            (e instanceof InvocationTargetException ? e.getCause() : e).printStackTrace(new PrintWriter(trace));
            print("server", "error: " + trace);
        }
    }

    private void command(String line) throws Exception {
        String[] words = line.trim().split(" +");
        Player player = words.length > 1 ? players.get(words[1]) : null;
        if (PLAYER_LINES.contains(words[0]) && player == null) {
            print("server", "no player " + (words.length > 1 ? words[1] : "") + " is online");
            return;
        }
        switch (words[0]) {
            case "" -> { }
            case "join" -> join(words[1], words[2]);
            case "op" -> {
                ops.add(words[1]);
                if (player != null) {
                    player.setOp(true);
                }
            }
            case "as" -> dispatch(player, line.split(" +", 3)[2], false);
            case "tab" -> dispatch(player, line.split(" +", 3)[2], true);
            case "tp" -> {
                Location location = new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                if (words.length > 6) {
                    location.setYaw(Float.parseFloat(words[5]));
                    location.setPitch(Float.parseFloat(words[6]));
                }
                player.teleport(location);
            }
            case "give" -> give(player, new ItemStack(Material.valueOf(words[2].toUpperCase()), words.length > 3 ? Integer.parseInt(words[3]) : 1));
            case "effect" -> player.addPotionEffect(new PotionEffect(PotionEffectType.valueOf(words[2].toUpperCase()),
                    Integer.parseInt(words[3]) * 20, Integer.parseInt(words[4])));
            case "place" -> place(player, Material.valueOf(words[2].toUpperCase()), world.getBlockAt(Integer.parseInt(words[3]),
                    Integer.parseInt(words[4]), Integer.parseInt(words[5])), words.length > 6 ? BlockFace.valueOf(words[6].toUpperCase()) : BlockFace.DOWN);
            case "damage" -> damage(player, Double.parseDouble(words[2]));
            case "quit" -> {
                pluginManager.callEvent(new PlayerQuitEvent(player));
                players.remove(player.getName());
                print("server", player.getName() + " left");
            }
            case "show" -> show(player);
            case "stop" -> stop();
            default -> dispatch(console, line, false);
        }
    }

    /** Runs a command line, or with tab prints what completes its last word. */
    private void dispatch(CommandSender sender, String commandLine, boolean tab) {
        String[] words = tab ? commandLine.split(" ", -1) : commandLine.trim().split(" +");
        String label = words[0].replaceFirst("^/", "");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        Command command = pluginManager.getCommand(label);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else if (tab) {
            print(sender.getName(), "tab: " + command.tabComplete(sender, label, args));
        } else {
            command.execute(sender, label, args);
        }
    }

    /** A new player is not op, unless op was given to that name before; the address is the typed IP. */
    private void join(String name, String ip) throws Exception {
        Player player = new Player(name, new InetSocketAddress(InetAddress.getByName(ip), 0), new Location(world, 0, 64, 0));
        player.setOp(ops.contains(name));
        players.put(name, player);
        print("server", name + " joined from " + ip);
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    /** Armour goes to its armour slot when that is empty, anything else to the first empty slot. */
    private void give(Player player, ItemStack item) {
        PlayerInventory inventory = player.getInventory();
        ItemStack[] armor = inventory.getArmorContents();
        int slot = IntStream.range(0, 4).filter(i -> item.getType().name().endsWith(ARMOUR.get(i))).findFirst().orElse(-1);
        if (slot >= 0 && armor[slot] == null) {
            armor[slot] = item;
            inventory.setArmorContents(armor);
        } else {
            ItemStack[] contents = inventory.getContents();
            contents[Arrays.asList(contents).indexOf(null)] = item;
            inventory.setContents(contents);
        }
        print("server", "gave " + item + " to " + player.getName());
    }

    /** The block stands in the world when BlockPlaceEvent fires, and is taken out if the event is cancelled. */
    private void place(Player player, Material type, Block block, BlockFace facing) {
        if (block.getType() != Material.AIR) {
            print("server", "a block already stands there");
            return;
        }
        world.types.put(block, type);
        world.facings.put(block, facing);
        BlockPlaceEvent event = new BlockPlaceEvent(block, player);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            world.types.remove(block);
            world.facings.remove(block);
        }
        print("server", player.getName() + (event.isCancelled() ? " could not place " : " placed ") + type + " facing " + facing
                + " at " + block.getX() + " " + block.getY() + " " + block.getZ());
    }

    /** A hit: unless EntityDamageEvent is cancelled, last damage becomes the amount and health drops. */
    private void damage(Player player, double amount) {
        EntityDamageEvent event = new EntityDamageEvent(player, amount);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            player.setLastDamage(amount);
            player.setHealth(Math.max(0, player.getHealth() - amount));
        }
        print("server", player.getName() + (event.isCancelled() ? " took no damage, " : " was hit, ") + "health " + player.getHealth());
    }

    private void show(Player player) {
        ItemStack[] contents = player.getInventory().getContents();
        print("server", player.getName() + " at " + player.getLocation() + ", health " + player.getHealth());
        print("server", "inventory " + IntStream.range(0, contents.length).filter(i -> contents[i] != null)
                .mapToObj(i -> i + ": " + contents[i]).toList() + ", armour " + Arrays.toString(player.getInventory().getArmorContents()));
        print("server", "effects " + player.getActivePotionEffects());
    }

    private void stop() {
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            safely(() -> pluginManager.disablePlugin(plugin));
        }
        scheduler.shutdown();
        running = false;
        print("server", "stopped");
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public void broadcastMessage(String message) {
        print("broadcast", message);
    }
}
