// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;

public interface Server {
	World getWorld(String name);

	ConsoleCommandSender getConsoleSender();

	boolean dispatchCommand(CommandSender sender, String commandLine);

	PluginManager getPluginManager();

	PluginCommand getPluginCommand(String name);
}
