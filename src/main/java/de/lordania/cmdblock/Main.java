/*
 * Plugin entry point: shares one manager, loads its entries on enable and saves them on disable.
 */
package de.lordania.cmdblock;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	public static CmdBlockManager cbm = new CmdBlockManager();
	
	@Override
	public void onEnable() {
		cbm.load();
		getCommand("cmdblock").setExecutor(new Command_cmdblock());
		getServer().getPluginManager().registerEvents(new BlockClickListener(), this);
	}
	
	@Override
	public void onDisable() {
		cbm.save();
	}
}
