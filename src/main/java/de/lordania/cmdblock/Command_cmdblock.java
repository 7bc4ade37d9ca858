/*
 * Handles /cmdblock for players holding cmdblock.command. add registers the block being looked at,
 * remove, setcmd and setsender edit an entry by id, and list prints all live entries. Every edit
 * goes through Main.cbm and changes only memory; the file is written when the plugin is disabled.
 * Checks run in order: sender type, permission, argument count, then subcommand. Each branch
 * returns true, so Bukkit never prints the usage itself.
 */
package de.lordania.cmdblock;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Command_cmdblock implements CommandExecutor {

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage("Dieser Befehl ist nur fuer Spieler gedacht!");
			return true;
		}
		Player p = (Player) sender;

		if (!p.hasPermission("cmdblock.command")) {
			p.sendMessage("§e§l>> §7Dafür hast du keine Rechte!");
			return true;
		}

		if (args.length < 1) {
			p.sendMessage("§7/cmdblock add <ID>");
			p.sendMessage("§7/cmdblock remove <ID>");
			p.sendMessage("§7/cmdblock setcmd <ID> <CMD>");
			p.sendMessage("§7/cmdblock setsender <ID> <Player/Console>");
			p.sendMessage("§7/cmdblock list");
			return true;
		}

		CmdBlockManager cbm = Main.cbm;

		if (args[0].equalsIgnoreCase("add")) {
			if (args.length < 2) {
				p.sendMessage("§7/cmdblock add <ID>");
				return true;
			}
			// Looks up to 3 blocks ahead; when nothing solid is in range an air block comes back,
			// which the next check rejects.
			Block block = p.getTargetBlock(null, 3);
			if (block.getType() == Material.AIR) {
				p.sendMessage("§e§l>> §7Bitte schaue einen Block an!");
				return true;
			}
			// Both checks ignore deleted entries, so a removed block or id can be registered
			// again; addCmdBlock then discards the old entry and save() clears its section.
			if (cbm.getCmdBlock(block.getLocation()) != null) {
				p.sendMessage("§e§l>> §7Dieser Block beinhaltet schon einen Kommando!");
				return true;
			}
			if (cbm.getCmdBlock(args[1]) != null) {
				p.sendMessage("§e§l>> §7Diese ID wird bereits verwendet!");
				return true;
			}
			// New blocks start with a placeholder console command until setcmd and setsender
			// change it.
			cbm.addCmdBlock(args[1], block.getLocation(), "say Test", true);
			p.sendMessage("§e§l>> §7Cmdblock erfolgreicht erstellt!");
			return true;
		} else if (args[0].equalsIgnoreCase("remove")) {
			if (args.length < 2) {
				p.sendMessage("§7/cmdblock remove <ID>");
				return true;
			}
			if (cbm.getCmdBlock(args[1]) == null) {
				p.sendMessage("§e§l>> §7Diese ID gibts es nicht!");
				return true;
			}
			cbm.removeCmdBlock(args[1]);
			p.sendMessage("§e§l>> §7Cmdblock erfolgreicht entfernt!");
			return true;
		} else if (args[0].equalsIgnoreCase("setcmd")) {
			if (args.length < 3) {
				p.sendMessage("§7/cmdblock setcmd <ID> <CMD>");
				return true;
			}
			if (cbm.getCmdBlock(args[1]) == null) {
				p.sendMessage("§e§l>> §7Diese ID gibts es nicht!");
				return true;
			}
			// Joins every word after the id with a space after each, so setcmd door tp %p% 0 64 0
			// stores "tp %p% 0 64 0 ".
			String befehl = "";
			for (int x = 2; x < args.length; x++) {
				befehl += args[x] + " ";
			}
			// getCmdBlock returns the manager's own object, so setting it here changes the stored
			// entry.
			cbm.getCmdBlock(args[1]).setCmd(befehl);
			p.sendMessage("§e§l>> §7Cmd erfolgreich gesetzt!");
			return true;
		} else if (args[0].equalsIgnoreCase("setsender")) {
			if (args.length < 3) {
				p.sendMessage("§7/cmdblock setsender <ID> <Player/Console>");
				return true;
			}
			if (cbm.getCmdBlock(args[1]) == null) {
				p.sendMessage("§e§l>> §7Diese ID gibts es nicht!");
				return true;
			}
			// Any word other than player or console, compared without case, only shows the usage.
			if (args[2].equalsIgnoreCase("player")) {
				cbm.getCmdBlock(args[1]).setConsole(false);
				p.sendMessage("§e§l>> §7Cmdsender wurde zu Spieler gesetzt!");
				return true;
			} else if (args[2].equalsIgnoreCase("console")) {
				cbm.getCmdBlock(args[1]).setConsole(true);
				p.sendMessage("§e§l>> §7Cmdsender wurde zu Konsole gesetzt!");
				return true;
			} else {
				p.sendMessage("§7/cmdblock setsender <ID> <Player/Console>");
				return true;
			}
		} else if (args[0].equalsIgnoreCase("list")) {
			p.sendMessage("§e§l>> §7Eine List aller CmdBlöcke:");
			for (String id : cbm.listIds()) {
				// listIds holds only live ids, so each getLocation and getCmdBlock call here finds
				// an entry.
				String loc = " §e" + cbm.getLocation(id).getWorld().getName() + " "
						+ cbm.getLocation(id).getX() + " " + cbm.getLocation(id).getY() + " "
						+ cbm.getLocation(id).getZ();
				p.sendMessage("§e- §7" + id + loc + " §7" + cbm.getCmdBlock(id).getCmd());
			}
			return true;
		} else {
			p.sendMessage("§7/cmdblock add <ID>");
			p.sendMessage("§7/cmdblock remove <ID>");
			p.sendMessage("§7/cmdblock setcmd <ID> <CMD>");
			p.sendMessage("§7/cmdblock setsender <ID> <Player/Console>");
			p.sendMessage("§7/cmdblock list");
			return true;
		}
	}
}
