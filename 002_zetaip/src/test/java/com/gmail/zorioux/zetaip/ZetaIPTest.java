/*
 * Exercises the IP-history plug-in through the stub server's console against a database reached by
 * JDBC at localhost. Joins store rows in the IPDataBase table. The tests check those rows with
 * /iphistory (alias ih) search, page, delete, droptable, help and info, and sometimes with their
 * own JDBC queries. Before each test the plug-in folder is wiped and the table dropped, so every
 * test starts from the default config and an empty table that the plug-in creates. Long search
 * results are split into pages of seven and kept for each sender for a limited number of ticks.
 */
package com.gmail.zorioux.zetaip;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs ZetaIP on the stand-in server, as it loads the plug-in from its classes, plugin.yml and
 * config.yml, against the MariaDB database that the default config.yml names (.ci/run creates it).
 */
class ZetaIPTest {
    private static final Path CONFIG = Path.of("plugins", "ZetaIP", "config.yml");
    private Server server;

    @BeforeEach
    void clean() throws IOException, SQLException {
        if (Files.exists(CONFIG.getParent())) {
            try (Stream<Path> files = Files.walk(CONFIG.getParent())) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        // Dropping the table as well as the config keeps rows of earlier tests out of the result
        // counts.
        try (Connection connection = connect()) {
            connection.prepareStatement("DROP TABLE IF EXISTS IPDataBase").execute();
        }
    }

    @AfterEach
    void stop() {
        server.line("stop");
    }

    private static Connection connect() throws SQLException {
        // The same database that the default config names; the tests read or check its rows
        // through it.
        return DriverManager.getConnection("jdbc:mysql://localhost:3306/zetaip", "zetaip", "zetaip");
    }

    private void start() {
        server = new Server(System.out, "classes");
    }

    /**
     * Joins the player once from each of ips different IPs, ending .1 up to .ips, so joins(alice,
     * 8) stores eight rows.
     */
    private void joins(String player, int ips) {
        for (int i = 1; i <= ips; i++) {
            server.line("join " + player + " 203.0.113." + i);
        }
    }

    @Test
    void startWritesTheConfigAndCreatesTheTable() throws IOException, SQLException {
        start();
        assertTrue(Files.readString(CONFIG).contains("database: zetaip"));
        assertFalse(server.getLog().contains("Could not connect"), server.getLog());
        // With the database as catalog, getTables finds the table only if the plug-in created it
        // while starting.
        try (Connection connection = connect(); ResultSet tables = connection.getMetaData().getTables("zetaip", null, "IPDataBase", null)) {
            assertTrue(tables.next());
        }
    }

    @Test
    void startWithoutADatabaseSaysSo() throws IOException {
        Files.createDirectories(CONFIG.getParent());
        // A full config that points at port 1, where no database server listens, so the plug-in's
        // connection fails.
        Files.writeString(CONFIG, "url: localhost\nport: 1\ndatabase: zetaip\nusername: zetaip\npassword: zetaip\n");
        start();
        assertTrue(server.getLog().contains("[ZetaIP] SEVERE: Could not connect to SQL server"), server.getLog());
    }

    @Test
    void joinStoresEachNewIpOfAPlayerOnce() {
        start();
        // Rejoining from the same IP after a quit adds no row; the second IP adds one, and bob's
        // join from her first IP is kept under his name.
        server.line("join alice 203.0.113.1");
        server.line("quit alice");
        server.line("join alice 203.0.113.1");
        server.line("join alice 203.0.113.2");
        server.line("join bob 203.0.113.1");
        String out = server.line("ih search player alice");
        // The trailing newline makes each check match a whole line, so a longer IP that starts the
        // same would not pass.
        assertTrue(out.contains("2 Results found for alice page 1/1") && out.contains("203.0.113.1\n") && out.contains("203.0.113.2\n"), out);
    }

    @Test
    void searchListsTheIpsOfANameOrUuidAndTheNamesOfAnIp() throws SQLException {
        start();
        joins("alice", 2);
        server.line("join bob 203.0.113.2");
        // bob's UUID is read from his stored row so the search can use it.
        String uuid;
        try (Connection connection = connect();
             ResultSet row = connection.prepareStatement("SELECT UUID FROM IPDataBase WHERE NAME = 'bob'").executeQuery()) {
            row.next();
            uuid = row.getString(1);
        }
        String out = server.line("ih search uuid " + uuid);
        assertTrue(out.contains("1 Results found for " + uuid) && out.contains("[CONSOLE] 203.0.113.2"), out);
        // s is accepted for search and IP in capitals as the type; % is the SQL LIKE wildcard, so
        // all three rows match, two of alice's and one of bob's.
        out = server.line("ih s IP 203.0.113.%");
        assertTrue(out.contains("3 Results found") && out.contains("[CONSOLE] alice\n[CONSOLE] alice\n[CONSOLE] bob"), out);
        // The player search takes the wildcard too, matching alice's two rows.
        out = server.line("ih search player al%");
        assertTrue(out.contains("2 Results found for al%"), out);
        assertTrue(server.line("ih search player carol").contains("No results found"));
        // name is not an accepted type, so usage is shown, as it is when the input is missing.
        assertTrue(server.line("ih search name alice").contains("Usage: /iphistory search <player/uuid/ip> <input>"));
        assertTrue(server.line("ih search player").contains("Usage: /iphistory search"));
    }

    @Test
    void pageShowsTheNextSevenOfTheSendersLastLongSearch() {
        start();
        joins("alice", 8);
        assertTrue(server.line("ih page 1").contains("There is no memory to show"));
        // Eight rows at seven per page give 2 pages; the first holds .1 to .7 and ends with the
        // page hint.
        String out = server.line("iphistory search player alice");
        assertTrue(out.contains("8 Results found for alice page 1/2") && out.contains("203.0.113.7\n[CONSOLE] /ih page <#>"), out);
        assertFalse(out.contains("203.0.113.8"), out);
        out = server.line("ih p 2");
        assertTrue(out.contains("page 2/2") && out.contains("203.0.113.8") && !out.contains("203.0.113.7"), out);
        assertTrue(server.line("ih page 1").contains("203.0.113.7"));
        // Pages above the count and page 0 are both out of range.
        assertTrue(server.line("ih page 3").contains("That page doesn't exists"));
        assertTrue(server.line("ih page 0").contains("That page doesn't exists"));
        assertTrue(server.line("ih page two").contains("Incorrect number"));
        assertTrue(server.line("ih page").contains("Usage: /iphistory page <#>"));
        server.line("join bob 203.0.113.9");
        server.line("op bob");
        // bob, though op, searched nothing, so he has no pages while the console does.
        assertTrue(server.line("as bob ih page 2").contains("There is no memory to show"), "history is the sender's own");
        // 599 ticks keep the memory and one more drops it, so it expires at 600.
        server.ticks(599);
        assertTrue(server.line("ih page 2").contains("203.0.113.8"));
        server.ticks(1);
        assertTrue(server.line("ih page 2").contains("There is no memory to show"), "history is dropped after 600 ticks");
    }

    @Test
    void sevenResultsMakeOnePage() {
        start();
        // Seven rows fill exactly one page, since 7/7 rounded up is 1.
        joins("alice", 7);
        String out = server.line("ih search player alice");
        assertTrue(out.contains("7 Results found for alice page 1/1") && out.contains("203.0.113.7"), out);
        // With a single page there is no hint and nothing is kept, so page 1 finds no memory.
        assertFalse(out.contains("/ih page"), out);
        assertTrue(server.line("ih page 1").contains("There is no memory to show"));
    }

    @Test
    void deleteRemovesTheMatchingRows() {
        start();
        joins("alice", 3);
        server.line("join bob 203.0.113.1");
        assertTrue(server.line("ih delete alice 203.0.113.2").contains("Successfully deleted"));
        assertTrue(server.line("ih search player alice").contains("2 Results found"));
        // d is accepted for delete and the IP takes a wildcard, removing alice's other two rows;
        // bob's row with her first IP stays because the name must match as well.
        server.line("ih d alice 203.0.113.%");
        assertTrue(server.line("ih search player alice").contains("No results found"));
        assertTrue(server.line("ih search player bob").contains("1 Results found"));
        assertTrue(server.line("ih delete alice").contains("Usage: /iphistory delete <Player> <IP>"));
    }

    @Test
    void droptableAsksForConfirmationThenEmptiesTheTable() {
        start();
        joins("alice", 2);
        String out = server.line("ih droptable");
        assertTrue(out.contains("Are you sure") && out.contains("/iphistory droptable confirm"), out);
        // Any word other than confirm only gives usage, and the rows are still there.
        assertTrue(server.line("ih droptable yes").contains("Usage: /iphistory droptable confirm"));
        assertTrue(server.line("ih search player alice").contains("2 Results found"));
        assertTrue(server.line("ih droptable CONFIRM").contains("Successfully deleted ip database"));
        assertTrue(server.line("ih search player alice").contains("No results found"));
        server.line("join bob 203.0.113.9");
        assertTrue(server.line("ih search player bob").contains("1 Results found"), "the table is created again");
    }

    @Test
    void helpListsWhatTheSenderMayUseAndOthersAreRefused() {
        start();
        server.line("join bob 203.0.113.1");
        // With no sub-command the console sees all four entries.
        String out = server.line("iphistory");
        assertTrue(out.contains("/iphistory search") && out.contains("/iphistory delete") && out.contains("/iphistory droptable")
                && out.contains("/iphistory info"), out);
        out = server.line("as bob ih help");
        assertTrue(out.contains("[bob] /iphistory info") && !out.contains("search") && !out.contains("delete"), out);
        assertTrue(server.line("as bob ih info").contains("[bob] ZetaIP by Kestrelwood\nVersion: 1.0"));
        // Sub-command names keep their case, unlike the search type and confirm, so Search is
        // unknown.
        assertTrue(server.line("ih Search player bob").contains("Unknown sub command, use /iphistory help"));
        for (String refused : new String[] {"search player bob", "delete bob 203.0.113.1", "droptable confirm"}) {
            assertTrue(server.line("as bob ih " + refused).contains("[bob] You don't have permission to do that!"), refused);
        }
        assertTrue(server.line("ih search player bob").contains("1 Results found"));
    }
}
