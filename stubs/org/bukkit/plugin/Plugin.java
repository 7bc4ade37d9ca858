// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit.plugin;

public interface Plugin {
	void onEnable();

	void onDisable();
}
