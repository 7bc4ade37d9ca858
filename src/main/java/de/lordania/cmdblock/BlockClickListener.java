/*
 * Passes every right-click on a block, with the clicking player and that block's location, to the
 * shared manager in Main.cbm.
 */
package de.lordania.cmdblock;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class BlockClickListener implements Listener {

	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			Main.cbm.clickedBlock(e.getPlayer(), e.getClickedBlock().getLocation());
		}
	}
}
