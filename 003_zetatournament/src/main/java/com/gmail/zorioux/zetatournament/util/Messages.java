/*
 * Holds the chat strings the plugin sends, each colored with ChatColor codes and starting with a
 * shared tag. They are static constants, so they are built once, when the class is first used.
 */
package com.gmail.zorioux.zetatournament.util;

import org.bukkit.ChatColor;

public class Messages {

    /**
     * Ends with a space so text appended after it, as in PlayerLose's win broadcast, reads as a
     * separate word.
     */
    public static final String PREFIX = ChatColor.GRAY + "["
            + ChatColor.RED + "Zeta" + ChatColor.BLUE + "Tournament" + ChatColor.GRAY + "] ";

    public static final String PLAYERS_EQUAL = PREFIX + ChatColor.RED + "Player1 equals Player2";
    public static final String NO_PERMISSION = PREFIX + ChatColor.RED + "You do not have permission to execute this command";
    /**
     * The argument order shown here (arena, kit, then two players) is what users are told to type
     * for the add subcommand.
     */
    public static final String ADD_USAGE = PREFIX + ChatColor.GREEN + "Usage: " + ChatColor.WHITE + "/tor add <Arena name> <Kit name> <Player1> <Player2>";
    public static final String CREATE_ARENA_USAGE = PREFIX + ChatColor.GREEN + "Usage: "
            + ChatColor.WHITE + "/tor CreateArena <arena name>";
    public static final String CREATE_ARENA_SUCCESS = PREFIX + ChatColor.GREEN + "Success, setup spawn points with";
    public static final String SET_POINTS_FOR_ARENA = PREFIX + ChatColor.GREEN + "Usage: "
            + ChatColor.WHITE + "/tor SetSpawn <arena name> <1 or 2>";
    public static final String ONLY_PLAYERS = PREFIX + ChatColor.RED + "Only players may use this command";
    public static final String SUCCESS = PREFIX + ChatColor.GREEN + "Operation completed successfully";
    public static final String CREATE_KIT_USAGE = PREFIX + ChatColor.GREEN + "Usage: "
            + ChatColor.WHITE + "/tor CreateKit <kit name>";
    public static final String PLAYER_NOT_ONLINE = PREFIX + ChatColor.RED + "Player is not online ";
    public static final String KIT_NOT_EXISTS = PREFIX + ChatColor.RED + "That kit does not exists ";
    public static final String ARENA_NOT_EXISTS = PREFIX + ChatColor.RED + "That arena does not exists ";
    public static final String ARENA_HAS_NO_POINTS = PREFIX + ChatColor.RED + "That arena points are not set up correctly";
    public static final String DELETE_ARENA_USAGE = PREFIX + ChatColor.GREEN + "Usage: "
            + ChatColor.WHITE + "/tor DeleteArena <Arena name>";
    public static final String DELETE_KIT_USAGE = PREFIX + ChatColor.GREEN + "Usage: "
            + ChatColor.WHITE + "/tor DeleteKit <Kit name>";
    /**
     * Start sends this both when nothing is queued and when the pairs it skips as already fighting
     * reach the busy-arena count.
     */
    public static final String START_EMPTY = PREFIX + ChatColor.RED + "there is no players in queue to start";
}
