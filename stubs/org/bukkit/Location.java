// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit;

public class Location {
	private final double x, z;
	private double y;

	public Location(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	@Override
	public Location clone() {
		return new Location(x, y, z);
	}

	/**
	 * Prints bare x, y, z, unlike Bukkit's Location{world=...,x=...} form.
	 */
	@Override
	public String toString() {
		return x + ", " + y + ", " + z;
	}
}
