/*
 * Holds one JDBC connection to a MySQL database built from the plugin config, and reconnects when
 * needed. getConnection first checks the held connection with validate. If that fails it calls
 * connect, which opens a new connection and makes sure the IPDataBase table exists before
 * validating again. The public isConnected flag is rewritten by every validate and by a failed
 * connect, so it reflects only the latest check.
 */
package com.gmail.zorioux.zetaip;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ConnectionManager {

    private final ZetaIP plugin;
    private Connection connection;
    public boolean isConnected;

    public ConnectionManager(ZetaIP plugin){
        this.plugin = plugin;
    }

    /**
     * Reports whether the held connection answers within 5 seconds. The NullPointerException
     * branch covers a call made before any connect, when connection is still null.
     */
    private boolean validate(){
        try{
            this.isConnected = connection.isValid(5);
            return this.isConnected;
        } catch (SQLException | NullPointerException except) {
            this.isConnected = false;
            return false;
        }
    }

    /**
     * Reuses the open connection while it answers, otherwise reconnects; throws when reconnecting
     * fails, so callers handle it as any other SQL failure.
     */
    public Connection getConnection() throws SQLException {
        if(validate()) return connection;
        if(connect()) return connection;
        throw new SQLException("Could not connect to SQL server");
    }
    public boolean connect() {
        try {
            String connectionUrl = "jdbc:mysql://" +
                    plugin.getConfig().getString("url") + ":"
                    + plugin.getConfig().getInt("port") + "/" +
                    plugin.getConfig().getString("database");
            this.connection = DriverManager.getConnection(connectionUrl, plugin.getConfig().getString("username"), plugin.getConfig().getString("password"));
            // Runs on every successful connect; IF NOT EXISTS makes repeated runs harmless.
            createTable(connection);
            return validate();
        } catch (SQLException e) {
            e.printStackTrace();
            plugin.getLogger().severe("Could not connect to SQL server");
            this.isConnected = false;
            return false;
        }
    }
    public void close(){
        try {
            if(connection != null) connection.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    private void createTable(Connection con){
        try {
            // IP holds up to 15 characters, enough for a dotted IPv4 address such as
            // 255.255.255.255.
            PreparedStatement statement = con.prepareStatement("CREATE TABLE IF NOT EXISTS IPDataBase(NAME VARCHAR(32), UUID VARCHAR(36), IP VARCHAR(15))");
            statement.execute();
        } catch (SQLException e) {
            e.printStackTrace();
            plugin.getLogger().severe("Could not create ip table, plugin will be disabled");
            plugin.getPluginLoader().disablePlugin(plugin);
        }
    }
}
