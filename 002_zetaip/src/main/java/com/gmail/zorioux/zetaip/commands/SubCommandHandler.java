/*
 * Maps sub command names and short aliases to shared SubCommand instances and dispatches calls to
 * them. registerAll must run before execute or getHistory: the map starts empty, and getHistory
 * reads the Search instance that registerAll creates. Aliases point at the same object, so "s" and
 * "search" share one history.
 */
package com.gmail.zorioux.zetaip.commands;

import com.gmail.zorioux.zetaip.ZetaIP;
import com.gmail.zorioux.zetaip.commands.subCommand.Delete;
import com.gmail.zorioux.zetaip.commands.subCommand.DropDataBase;
import com.gmail.zorioux.zetaip.commands.subCommand.Help;
import com.gmail.zorioux.zetaip.commands.subCommand.Info;
import com.gmail.zorioux.zetaip.commands.subCommand.Page;
import com.gmail.zorioux.zetaip.commands.subCommand.Search;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class SubCommandHandler {
    private ZetaIP plugin;
    private final HashMap<String, SubCommand> subCommands = new HashMap<>();
    /**
     * Kept as a field so getHistory can reach the per-sender result lists that Page reads.
     */
    private Search search;

    public SubCommandHandler(ZetaIP plugin){
        this.plugin = plugin;
    }

    public void execute(String subCommandName, CommandSender sender, String[] args){
        SubCommand sub = getSubCommandByName(subCommandName);
        // The lookup is an exact, case-sensitive HashMap match, so "Search" is not found.
        if(sub == null) sender.sendMessage(ChatColor.RED + "Unknown sub command, use /iphistory help");
        else{
            // Sub commands index args directly, so a null array is turned into an empty one before
            // it reaches them.
            if(args == null) args = new String[0];
            sub.onSubCommand(sender, args);
        }
    }
    public void registerAll() {
        search = new Search(plugin);
        Page page = new Page(plugin);
        Delete delete = new Delete(plugin);
        DropDataBase dropDataBase = new DropDataBase(plugin);
        register("search", search);
        register("s", search);
        register("page", page);
        register("p", page);
        register("delete", delete);
        register("d", delete);
        register("droptable", dropDataBase);
        register("help", new Help());
        register("info", new Info());
    }
    private void register(String name, SubCommand subC) {
        subCommands.put(name, subC);
    }
    private SubCommand getSubCommandByName(String name){
        return subCommands.get(name);
    }
    public ConcurrentHashMap<CommandSender, List<String>> getHistory(){
        return search.getHistory();
    }
}
