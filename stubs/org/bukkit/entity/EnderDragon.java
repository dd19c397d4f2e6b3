// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class EnderDragon extends Entity {
	public EnderDragon(World world, Location location) {
		super(world, location);
	}
}
