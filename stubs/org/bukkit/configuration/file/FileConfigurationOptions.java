// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
	// This stand-in has no defaults, so there is nothing to copy.
	public FileConfigurationOptions copyDefaults(boolean value) {
		return this;
	}
}
