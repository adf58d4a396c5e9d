/*
 * Drives the hopper plug-in through the stub server's console. Each test may write a partial
 * config.yml, then starts a server that loads the plug-in. It places hoppers as a player and reads
 * the console reply for the placement result or the plug-in's message. Every hopper sits at height
 * 64, so only x, z and the facing differ: east is +x, south is +z, west is -x and north is -z.
 * Each test must call a start helper, since the after-each step stops the server field.
 */
package com.gmail.zorioux.zetahoppers;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs ZetaHoppers on the stand-in server, as it loads the plug-in from its classes, plugin.yml and
 * config.yml, and types at its console.
 */
class ZetaHoppersTest {
    private static final Path CONFIG = Path.of("plugins", "ZetaHoppers", "config.yml");
    private Server server;

    @BeforeEach
    void clean() throws IOException {
        if (Files.exists(CONFIG.getParent())) {
            try (Stream<Path> files = Files.walk(CONFIG.getParent())) {
                // Reverse order deletes files before their folder, since File.delete fails on a
                // folder that still has entries; each test then gets the plug-in's default config.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    @AfterEach
    void stop() {
        server.line("stop");
    }

    /** Starts the server with this config.yml, whose missing keys come from the jar's. */
    private void start(String config) throws IOException {
        // The file must exist before the server is built, as the plug-in reads it while starting.
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, config);
        start();
    }

    private void start() {
        server = new Server(System.out, "classes");
        // alice is not op, so the limits apply to her until a test ops her.
        server.line("join alice 203.0.113.5");
    }

    private String place(String player, int x, int z, String facing) {
        return server.line("place " + player + " hopper " + x + " 64 " + z + " " + facing);
    }

    @Test
    void startWritesTheDefaultConfigAndLimitsHoppers() throws IOException {
        start();
        String config = Files.readString(CONFIG);
        assertTrue(config.contains("range: 10") && config.contains("y-range: 5") && config.contains("limit: 25"), config);
        // Ten hoppers at x 0 to 9, each pointing east into the next, form one chain that stays
        // below the area limit of 25.
        for (int x = 0; x < 10; x++) {
            assertTrue(place("alice", x, 0, "east").contains("alice placed"));
        }
        // The eleventh hopper makes the chain 11 long, one more than allowed.
        String out = place("alice", 10, 0, "east");
        assertTrue(out.contains("A hopper chain can't be longer than 10 hoppers") && out.contains("could not place"), out);
    }

    @Test
    void startRegistersOnlyTheEnabledListeners() throws IOException {
        // The limiter is off with a limit of 1, so hoppers at x 0 and 2, which it would refuse,
        // both go in, while the loop check still runs.
        start("HopperLimiter:\n  enabled: false\n  limit: 1\n");
        assertTrue(place("alice", 0, 0, "down").contains("alice placed"));
        assertTrue(place("alice", 2, 0, "down").contains("alice placed"));
        // (4,0) east, (5,0) south, (5,1) west and (4,1) north each point at the next, so the
        // fourth closes a loop.
        assertTrue(place("alice", 4, 0, "east").contains("alice placed"));
        assertTrue(place("alice", 5, 0, "south").contains("alice placed"));
        assertTrue(place("alice", 5, 1, "west").contains("alice placed"));
        assertTrue(place("alice", 4, 1, "north").contains("Hopper loops are not allowed"));
    }

    @Test
    void startWithBothFeaturesOffDisablesThePlugin() throws IOException {
        start("HopperLimiter:\n  enabled: false\nHopperTubeLimit:\n  enabled: false\n");
        assertTrue(server.getLog().contains("both disabled, disabling plugin!"));
        place("alice", 0, 0, "east");
        place("alice", 1, 0, "south");
        place("alice", 1, 1, "west");
        assertTrue(place("alice", 0, 1, "north").contains("alice placed"));
        assertTrue(server.line("zetahoppers reload").contains("Unknown command"));
    }

    @Test
    void reloadAppliesNewLimitsAtOnce() throws IOException {
        start();
        place("alice", 0, 0, "down");
        // Only the file changes; the next placement still passes, so the old limit holds until
        // reload.
        Files.writeString(CONFIG, Files.readString(CONFIG).replace("limit: 25", "limit: 1"));
        assertTrue(place("alice", 2, 0, "down").contains("alice placed"));
        // The reply must be the success message without a line that gives the command back.
        String out = server.line("zetahoppers reload");
        assertTrue(out.contains("Successfully reloaded config.yml") && !out.contains("[CONSOLE] /zetahoppers reload"), out);
        // Hoppers at x 0 and 2 are within range of x 4, two against the new limit of 1.
        out = place("alice", 4, 0, "down");
        assertTrue(out.contains("You can't place more than 1 hoppers in this area") && out.contains("could not place"), out);
    }

    @Test
    void reloadRefusesOtherSubCommandsAndPlayersWithoutPermission() throws IOException {
        start();
        assertTrue(server.line("zetahoppers").contains("Available command: /zetahoppers reload"));
        assertTrue(server.line("zetahoppers save").contains("Available command: /zetahoppers reload"));
        String out = server.line("as alice zetahoppers reload");
        assertTrue(out.contains("[alice] [ZetaHoppers] You don't have permission") && !out.contains("Successfully"), out);
        server.line("op alice");
        // After op the upper-case RELOAD is accepted, so the sub-command is matched ignoring case.
        assertTrue(server.line("as alice zetahoppers RELOAD").contains("[alice] [ZetaHoppers] Successfully reloaded"));
    }

    @Test
    void limiterCancelsOnlyAboveTheLimitInRange() throws IOException {
        start("HopperLimiter:\n  limit: 2\n");
        assertTrue(place("alice", 0, 0, "down").contains("alice placed"));
        assertTrue(place("alice", 2, 0, "down").contains("alice placed"));
        // Hoppers at x 0 and 2 are both in range of x 4, which reaches the limit of 2.
        String out = place("alice", 4, 0, "down");
        assertTrue(out.contains("[alice] [ZetaHoppers] You can't place more than 2 hoppers") && out.contains("could not place"), out);
        assertTrue(place("alice", 30, 0, "down").contains("alice placed"), "a hopper out of range is not counted");
        // This hopper, placed with no facing, is dx 10, dy 5 and dz 10 from x 100, exactly on the
        // default range and y-range.
        server.line("place alice hopper 110 69 10");
        assertTrue(place("alice", 100, 0, "down").contains("alice placed"));
        // From x 102 both x 100 and the corner (dx 8, dy 5, dz 10) count, two in all, so the range
        // bounds are inclusive.
        assertTrue(place("alice", 102, 0, "down").contains("could not place"), "the top layer and the far corner count");
        server.line("join bob 203.0.113.6");
        server.line("op bob");
        assertTrue(place("bob", 4, 0, "down").contains("bob placed"), "HopperLimit.bypass");
    }

    @Test
    void chainCancelsOnlyAboveTheLimit() throws IOException {
        start("HopperTubeLimit:\n  limit: 3\n");
        // (0,0) and (1,0) point east into (2,0), which points down: a chain of three.
        place("alice", 0, 0, "east");
        place("alice", 1, 0, "east");
        assertTrue(place("alice", 2, 0, "down").contains("alice placed"));
        // (1,1) points north into (1,0), so its path to (2,0) is three long.
        assertTrue(place("alice", 1, 1, "north").contains("alice placed"), "a chain of 3 that joins the first");
        // (0,-1) points south into (0,0), making a path of four, one over the limit.
        String out = place("alice", 0, -1, "south");
        assertTrue(out.contains("A hopper chain can't be longer than 3 hoppers") && out.contains("could not place"), out);
        server.line("op alice");
        assertTrue(place("alice", 0, -1, "south").contains("alice placed"), "HopperTubeLimit.bypass");
    }

    @Test
    void loopIsCancelledUnlessAllowed() throws IOException {
        start();
        place("alice", 0, 0, "east");
        place("alice", 1, 0, "south");
        place("alice", 1, 1, "west");
        String out = place("alice", 0, 1, "north");
        assertTrue(out.contains("[alice] [ZetaHoppers] Hopper loops are not allowed") && out.contains("could not place"), out);
        // The loop is reported alone, not as an over-long chain.
        assertFalse(out.contains("chain"), out);
        server.line("op alice");
        assertTrue(place("alice", 0, 1, "north").contains("alice placed"), "an op has the bypass permissions");

        // bob is not op, so his square at x 5 and 6 goes in only because loops are now allowed.
        Files.writeString(CONFIG, Files.readString(CONFIG).replace("allow-loop: false", "allow-loop: true"));
        server.line("zetahoppers reload");
        server.line("join bob 203.0.113.6");
        place("bob", 5, 0, "east");
        place("bob", 6, 0, "south");
        place("bob", 6, 1, "west");
        assertTrue(place("bob", 5, 1, "north").contains("bob placed"));
    }
}
