// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit;

import java.util.Objects;

public class Location {
	private final World world;
	private final double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	@Override
	public boolean equals(Object o) {
		// Bukkit's Location also compares yaw and pitch, which this one lacks.
		return o instanceof Location l && Objects.equals(world, l.world) && x == l.x && y == l.y && z == l.z;
	}

	@Override
	public int hashCode() {
		return Objects.hash(world, x, y, z);
	}
}
