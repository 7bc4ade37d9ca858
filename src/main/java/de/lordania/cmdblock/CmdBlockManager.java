/*
 * Keeps command blocks in memory, keyed by block location, runs their command when a player clicks
 * one, and syncs them with plugins/cmdblock/commands.yml. load() fills the map through
 * addCmdBlock. Removal marks entries deleted instead of dropping them. save() rereads the file
 * from disk, clears the sections of replaced ids, then writes live entries and erases deleted
 * ones. Lookups by id scan the whole map and skip deleted entries.
 */
package de.lordania.cmdblock;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CmdBlockManager {

	/**
	 * Entries stay here after removal with deleted set, so save() still knows which sections to
	 * erase; addCmdBlock leaves one entry per location and per id.
	 */
	private HashMap<Location, CmdBlock> cmds = new HashMap<>();

	/** Ids of entries that addCmdBlock replaced at their block; save() clears their sections. */
	private List<String> replaced = new ArrayList<>();

	/**
	 * Does nothing for unknown or deleted locations. Console commands get %p% replaced by the
	 * clicker's name, so "give %p% bread" becomes "give <name> bread"; player commands run as
	 * stored, sent by the clicker.
	 */
	public void clickedBlock(Player p, Location loc) {
		if (cmds.containsKey(loc)) {
			if (!cmds.get(loc).isDeleted()) {
				if (cmds.get(loc).isConsole()) {
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
							cmds.get(loc).getCmd().replace("%p%", p.getName()));
				} else {
					p.performCommand(cmds.get(loc).getCmd());
				}
			}
		}
	}

	/**
	 * Replaces rather than rejects. An entry at the same location is dropped and its id queued in
	 * replaced, and any entry with the same id elsewhere, deleted or not, is dropped too. That
	 * second id needs no queueing, because the new entry writes the same section on save.
	 */
	public void addCmdBlock(String id, Location location, String cmd, boolean console) {
		if (cmds.containsKey(location)) {
			replaced.add(cmds.get(location).getId());
			cmds.remove(location);
		}

		Location l = null;
		for (Location loc : cmds.keySet()) {
			if (cmds.get(loc).getId().equals(id)) {
				l = loc;
				break;
			}
		}
		if (l != null) {
			cmds.remove(l);
		}
		cmds.put(location, new CmdBlock(id, cmd, console, false));
	}

	/**
	 * Soft delete: the entry keeps its place so save() can erase its section; null, which the id
	 * overload passes when no id matches, is ignored.
	 */
	public void removeCmdBlock(Location location) {
		if (location == null)
			return;
		if (cmds.containsKey(location)) {
			cmds.get(location).setDeleted(true);
		}
	}

	/**
	 * Also matches deleted entries, so removing the same id twice just sets the flag again.
	 */
	public void removeCmdBlock(String id) {
		Location l = null;
		for (Location loc : cmds.keySet()) {
			if (cmds.get(loc).getId().equals(id)) {
				l = loc;
				break;
			}
		}
		removeCmdBlock(l);
	}

	public CmdBlock getCmdBlock(String id) {
		for (Location loc : cmds.keySet()) {
			if (cmds.get(loc).getId().equals(id) && !cmds.get(loc).isDeleted()) {
				return cmds.get(loc);
			}
		}
		return null;
	}

	public CmdBlock getCmdBlock(Location l) {
		if (cmds.containsKey(l)) {
			if (!cmds.get(l).isDeleted()) {
				return cmds.get(l);
			}
		}
		return null;
	}

	public Location getLocation(String id) {
		for (Location loc : cmds.keySet()) {
			if (cmds.get(loc).getId().equals(id) && !cmds.get(loc).isDeleted()) {
				return loc;
			}
		}
		return null;
	}

	public List<String> listIds() {
		List<String> list = new ArrayList<>();
		for (Location loc : cmds.keySet()) {
			if (!cmds.get(loc).isDeleted()) {
				list.add(cmds.get(loc).getId());
			}
		}
		return list;
	}

	/**
	 * Each top-level key becomes an id via addCmdBlock, so two sections at the same location leave
	 * only the one read last, and the earlier id is queued for clearing.
	 */
	public void load() {
		FileConfiguration cfg = getConfigFileConfiguration();
		cfg.options().copyDefaults(true);
		try {
			cfg.save(getConfigFile());
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (String path : cfg.getKeys(false)) {
			// An entry that fails to load, or whose world is not loaded, is skipped silently, so one
			// broken section does not stop the rest; save() leaves its section in the file.
			try {
				World w = Bukkit.getWorld(cfg.getString(path + ".world"));
				if (w == null)
					continue;
				// Missing coordinates read as 0 and a missing console flag as false.
				double x = cfg.getDouble(path + ".x");
				double y = cfg.getDouble(path + ".y");
				double z = cfg.getDouble(path + ".z");
				Location l = new Location(w, x, y, z);
				String cmd = cfg.getString(path + ".cmd");
				boolean console = cfg.getBoolean(path + ".console");
				addCmdBlock(path, l, cmd, console);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Rewrites the file as loaded from disk: live entries overwrite their section, deleted ones
	 * clear each field and then the section itself, replaced ones just the section, so removed
	 * ids do not reload.
	 */
	public void save() {
		FileConfiguration cfg = getConfigFileConfiguration();
		// Replaced ids are cleared before the loop, so an id that was replaced and then reused at
		// another block is written back by the loop below.
		for (String id : replaced) {
			cfg.set(id, null);
		}
		for (Map.Entry<Location, CmdBlock> e : cmds.entrySet()) {
			if (!e.getValue().isDeleted()) {
				cfg.set(e.getValue().getId() + ".world", e.getKey().getWorld().getName());
				cfg.set(e.getValue().getId() + ".x", e.getKey().getX());
				cfg.set(e.getValue().getId() + ".y", e.getKey().getY());
				cfg.set(e.getValue().getId() + ".z", e.getKey().getZ());
				cfg.set(e.getValue().getId() + ".cmd", e.getValue().getCmd());
				cfg.set(e.getValue().getId() + ".console", e.getValue().isConsole());
			} else {
				cfg.set(e.getValue().getId() + ".world", null);
				cfg.set(e.getValue().getId() + ".x", null);
				cfg.set(e.getValue().getId() + ".y", null);
				cfg.set(e.getValue().getId() + ".z", null);
				cfg.set(e.getValue().getId() + ".cmd", null);
				cfg.set(e.getValue().getId() + ".console", null);
				cfg.set(e.getValue().getId(), null);
			}
		}
		try {
			cfg.save(getConfigFile());
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * The path is relative to the server's working directory.
	 */
	public static File getConfigFile() {
		return new File("plugins/cmdblock", "commands.yml");
	}

	/**
	 * Reads from disk on every call, which is why save() must clear removed sections explicitly.
	 */
	public static FileConfiguration getConfigFileConfiguration() {
		return YamlConfiguration.loadConfiguration(getConfigFile());
	}
	
	/**
	 * The deleted flag hides an entry from clicks, both getCmdBlock overloads, getLocation and
	 * listIds.
	 */
	public class CmdBlock {
		private String id;
		private String cmd;
		private boolean deleted;
		private boolean console;

		public CmdBlock(String id, String cmd, boolean console, boolean deleted) {
			setId(id);
			setCmd(cmd);
			this.console = console;
			setDeleted(deleted);
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getCmd() {
			return cmd;
		}

		public void setCmd(String cmd) {
			this.cmd = cmd;
		}

		public boolean isDeleted() {
			return deleted;
		}

		public void setDeleted(boolean deleted) {
			this.deleted = deleted;
		}

		public boolean isConsole() {
			return console;
		}

		public void setConsole(boolean console) {
			this.console = console;
		}
	}
}
