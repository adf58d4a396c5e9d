/*
 * Plays the tournament plug-in through the stub server's console. An op sets up arenas, kits and a
 * respawn point, which are stored in data.yml; pairs of players are then queued with /tor add and
 * sent to fight with /tor start. The setUp and fight helpers build that fixture in order. The
 * tests read data.yml back with YamlConfiguration, check console output for teleports, broadcasts
 * and refusals, and advance ticks to see delayed steps. Each test wipes the plug-in folder and
 * starts a new server with alice as op and bob and carol as plain players.
 */
package com.gmail.zorioux.zetatournament;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs ZetaTournament on the stand-in server, as it loads the plug-in from its classes and
 * plugin.yml, with an op (alice) who sets it up and two players (bob and carol) who fight.
 */
class ZetaTournamentTest {
    private static final Path DATA = Path.of("plugins", "ZetaTournament", "data.yml");
    private Server server;

    @BeforeEach
    void start() throws IOException {
        // Wiping first lets the plug-in create data.yml anew on each start.
        if (Files.exists(DATA.getParent())) {
            try (Stream<Path> files = Files.walk(DATA.getParent())) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        server = new Server(System.out, "classes");
        server.line("join alice 203.0.113.1");
        // Only alice is op, so bob and carol can show the permission refusals.
        server.line("op alice");
        server.line("join bob 203.0.113.2");
        server.line("join carol 203.0.113.3");
    }

    @AfterEach
    void stop() {
        server.line("stop");
    }

    private YamlConfiguration data() {
        // Reads the file anew on each call, so a configuration got earlier does not see later
        // writes.
        return YamlConfiguration.loadConfiguration(DATA.toFile());
    }

    /** An arena "main" with both points, a respawn point, and a kit "pvp". */
    private void setUp() {
        server.line("as alice tor CreateArena main");
        // SetSpawn stores where the player stands and faces, so alice is moved before each point:
        // point 1 faces yaw 90, point 2 yaw -90.
        server.line("tp alice 10 64 0 90 0");
        server.line("as alice tor SetSpawn main 1");
        server.line("tp alice 20 64 0 -90 0");
        server.line("as alice tor SetSpawn main 2");
        // The respawn point is also taken from alice's position.
        server.line("tp alice 0 80 0");
        server.line("as alice tor Respawn");
        server.line("give alice iron_chestplate");
        server.line("give alice diamond_sword");
        server.line("give alice golden_apple 3");
        // The kit later shows this as SPEED 1 for 600 ticks, so the 30 here becomes 30 times 20
        // ticks.
        server.line("effect alice speed 30 1");
        // CreateKit copies alice's armour, inventory and effects as they are at this point.
        server.line("as alice tor CreateKit pvp");
    }

    /** bob and carol fighting in main with the kit pvp. */
    private void fight() {
        setUp();
        server.line("as alice tor add main pvp bob carol");
        server.line("tor start");
    }

    @Test
    void startCreatesTheDataFileAndTheCommand() {
        assertTrue(server.getLog().contains("Successfully created data.yml"));
        assertTrue(Files.exists(DATA));
        // A bare tor gives help, which includes the add usage; zetatournament reaches the same
        // command.
        assertTrue(server.line("tor").contains("/tor add <Arena name> <Kit name> <Player1> <Player2>"));
        assertTrue(server.line("zetatournament help").contains("[CONSOLE] [ZetaTournament] Available commands:"));
    }

    @Test
    void arenasAndTheRespawnPointAreStored() {
        setUp();
        YamlConfiguration data = data();
        // Each point is stored as separate world, coordinate and angle keys.
        assertEquals(10.0, data.getDouble("Arenas.main.Point1.x"));
        assertEquals(90.0, data.getDouble("Arenas.main.Point1.yaw"));
        assertEquals(-90.0, data.getDouble("Arenas.main.Point2.yaw"));
        assertEquals("world", data.getString("Arenas.main.Point2.world"));
        assertEquals(80.0, data.getDouble("Respawn.y"));

        server.line("as alice tor CreateArena main");
        // getString turns the reset point into the text null, which is how both points read after
        // re-creation.
        assertEquals("null", data().getString("Arenas.main.Point1"), "re-creating an arena resets both points");
        assertEquals("null", data().getString("Arenas.main.Point2"));
        assertTrue(server.line("as alice tor SetSpawn main 3").contains("Usage: /tor SetSpawn <arena name> <1 or 2>"));
        // SetSpawn needs a position, so the console is refused.
        assertTrue(server.line("tor SetSpawn main 1").contains("Only players may use this command"));
        assertTrue(server.line("as bob tor CreateArena other").contains("You do not have permission"));
        // MAIN removes the arena named main, so arena names are matched ignoring case.
        assertTrue(server.line("as alice tor DeleteArena MAIN").contains("Operation completed successfully"));
        assertNull(data().get("Arenas.main"));
        // The console may delete, but the arena is already gone.
        assertTrue(server.line("tor DeleteArena main").contains("That arena does not exists"));
    }

    @Test
    void kitsStoreArmourContentsAndEffects() {
        setUp();
        YamlConfiguration data = data();
        // Armour is kept as four slots with empty ones as null; the chestplate sits third.
        assertEquals("[null, null, 1 IRON_CHESTPLATE, null]", data.get("Kits.pvp.armor").toString());
        // Empty inventory slots are stored as null, so they are filtered out before comparing.
        assertEquals(List.of("1 DIAMOND_SWORD", "3 GOLDEN_APPLE"),
                ((List<?>) data.get("Kits.pvp.content")).stream().filter(item -> item != null).map(Object::toString).toList());
        assertEquals("[SPEED 1 for 600 ticks]", data.get("Kits.pvp.effects").toString());
        assertTrue(server.line("tor CreateKit other").contains("Only players may use this command"));
        // PVP deletes pvp, ignoring case, and the console then finds nothing.
        assertTrue(server.line("as alice tor DeleteKit PVP").contains("Operation completed successfully"));
        assertNull(data().get("Kits.pvp"));
        assertTrue(server.line("tor DeleteKit pvp").contains("That kit does not exists"));
    }

    @Test
    void addQueuesAPairOrSaysWhyNot() {
        setUp();
        assertTrue(server.line("tor add main pvp bob").contains("Usage: /tor add <Arena name> <Kit name> <Player1> <Player2>"));
        assertTrue(server.line("tor add main pvp dave carol").contains("Player is not online \"dave\""));
        // Online names are matched by exact case, so Carol is not found although carol is online.
        assertTrue(server.line("tor add main pvp bob Carol").contains("Player is not online \"Carol\""));
        assertTrue(server.line("tor add main pvp bob bob").contains("Player1 equals Player2"));
        assertTrue(server.line("tor add main archer bob carol").contains("That kit does not exists \"archer\""));
        assertTrue(server.line("tor add north pvp bob carol").contains("That arena does not exists \"north\""));
        server.line("as alice tor CreateArena north");
        // A freshly created arena has no points, so it cannot be used.
        assertTrue(server.line("tor add north pvp bob carol").contains("That arena points are not set up correctly"));
        assertTrue(server.line("as bob tor add main pvp bob carol").contains("You do not have permission"));
        assertTrue(server.line("tor start").contains("there is no players in queue to start"));
        // This only queues the pair; the fight begins at tor start.
        assertTrue(server.line("tor add main pvp bob carol").contains("Operation completed successfully"));
    }

    @Test
    void startSendsEachPairToItsPointsWithTheKit() {
        setUp();
        // bob gets extra items, an effect and 4 damage so the start can be seen to replace all
        // three.
        server.line("give bob stone 5");
        server.line("effect bob strength 10 0");
        server.line("damage bob 4");
        // Main and PVP in other case still find main and pvp.
        server.line("as alice tor add Main PVP bob carol");
        String out = server.line("tor start");
        assertTrue(out.contains("teleported to world 10.0 64.0 0.0 yaw 90.0") && out.contains("teleported to world 20.0 64.0 0.0 yaw -90.0"), out);
        out = server.line("show bob");
        // Health is back to 20 from 16, the stone and strength are gone and only the kit is left.
        assertTrue(out.contains("health 20.0") && out.contains("inventory [0: 1 DIAMOND_SWORD, 1: 3 GOLDEN_APPLE]")
                && out.contains("armour [null, null, 1 IRON_CHESTPLATE, null]") && out.contains("effects [SPEED 1 for 600 ticks]"), out);
        assertTrue(server.line("show carol").contains("inventory [0: 1 DIAMOND_SWORD, 1: 3 GOLDEN_APPLE]"));
        assertTrue(server.line("tor start").contains("there is no players in queue to start"), "a fighting pair is not started again");
    }

    @Test
    void aHitAtLeastTheHealthLeftEndsTheFight() {
        fight();
        // 5 damage leaves 15 of 20, so the fight goes on.
        String out = server.line("damage bob 5");
        assertTrue(out.contains("bob was hit, health 15.0") && !out.contains("won"), out);
        // 15 reaches the 15 left, so this hit ends the fight: bob takes no damage and keeps 20,
        // carol is announced, a firework is spawned and bob goes straight to the respawn point.
        out = server.line("damage bob 15");
        assertTrue(out.contains("[broadcast] [ZetaTournament] carol won against bob") && out.contains("bob took no damage, health 20.0")
                && out.contains("[world] spawned FIREWORK at world ") && out.contains("[bob] teleported to world 0.0 80.0 0.0"), out);
        // The loser's inventory and armour are emptied.
        assertTrue(server.line("show bob").contains("inventory [], armour [null, null, null, null]"));
        // The winner is moved only after 75 ticks: nothing about carol in the first 74, then the
        // teleport on the 75th.
        assertFalse(server.ticks(74).contains("carol"));
        out = server.ticks(1);
        assertTrue(out.contains("[carol] teleported to world 0.0 80.0 0.0"), out);
        assertTrue(server.line("show carol").contains("inventory [], armour [null, null, null, null]"));
        assertTrue(server.line("tor start").contains("there is no players in queue to start"), "the pair has left the queue");
        // After the fight carol is hit as normal, falling to 0.
        assertTrue(server.line("damage carol 30").contains("carol was hit, health 0.0"), "no longer a fighter");
    }

    @Test
    void aFighterWhoQuitsLoses() {
        fight();
        // Leaving mid-fight makes the other player the winner.
        String out = server.line("quit carol");
        assertTrue(out.contains("[broadcast] [ZetaTournament] bob won against carol"), out);
        assertTrue(server.line("tor start").contains("there is no players in queue to start"), "the pair has left the queue");
    }

    @Test
    void tabCompletesSubCommandsArenasKitsPlayersAndPoints() {
        setUp();
        // de matches both Delete sub-commands, so the prefix is compared ignoring case.
        assertTrue(server.line("tab alice tor de").contains("tab: [DeleteArena, DeleteKit]"));
        // An empty argument after add lists the arenas.
        assertTrue(server.line("tab alice tor add ").contains("tab: [main]"));
        // The third argument completes kit names.
        assertTrue(server.line("tab alice tor add main p").contains("tab: [pvp]"));
        // The player places list every online name, without filtering by the b typed.
        assertTrue(server.line("tab alice tor add main pvp b").contains("tab: [alice, bob, carol]"));
        // Once both players are given, nothing more is offered.
        assertTrue(server.line("tab alice tor add main pvp bob carol ").contains("tab: []"));
        // SetSpawn offers the two point numbers.
        assertTrue(server.line("tab alice tor SetSpawn main ").contains("tab: [1, 2]"));
        assertTrue(server.line("tab alice tor DeleteKit x").contains("tab: []"));
        // CreateKit offers only a placeholder for the new name.
        assertTrue(server.line("tab alice tor CreateKit ").contains("tab: [<Name>]"));
        assertTrue(server.line("tab alice tor fight b").contains("tab: [bob]"), "the server's player names");
        // An unknown sub-command with nothing after it gets help.
        assertTrue(server.line("tor fight").contains("Available commands:"), "an unknown name gets help");
    }
}
