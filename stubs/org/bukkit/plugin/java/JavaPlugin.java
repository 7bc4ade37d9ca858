// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	public PluginCommand getCommand(String name) {
		return getServer().getPluginCommand(name);
	}

	public Server getServer() {
		return Bukkit.getServer();
	}
}
