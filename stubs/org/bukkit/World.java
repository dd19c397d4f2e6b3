// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class World {
	private final String name;
	final List<Entity> entities = new ArrayList<Entity>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Always creates an EnderDragon, whatever type is asked for, unlike Bukkit.
	 */
	public Entity spawnEntity(Location location, EntityType type) {
		Entity entity = new EnderDragon(this, location);
		entities.add(entity);
		System.out.println("Spawned " + type + " at " + location + " in " + name);
		return entity;
	}
}
