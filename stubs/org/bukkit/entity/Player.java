// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
	Block getTargetBlock(Set<Material> transparent, int maxDistance);

	boolean performCommand(String command);
}
