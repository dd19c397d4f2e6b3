// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
	private final World world;
	private final Location location;
	/**
	 * Set directly by the stub server's kill command; Bukkit has no such field.
	 */
	public Player killer;

	public Entity(World world, Location location) {
		this.world = world;
		this.location = location.clone();
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return location.clone();
	}

	public Player getKiller() {
		return killer;
	}
}
