/*
 * Restarts the spawn cycle whenever an ender dragon dies. It announces the kill to the server,
 * converts the configured "Default Cooldown" into seconds for the shared "cooldown" key, and
 * clears "Dragon Alive" so spawndragon works again once the countdown reaches zero.
 */
package com.bramebex.diredragon.DireDragon;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.entity.EnderDragon;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

public class EnderDeathListener implements Listener{

	private final DireDragon plugin;
	
	public EnderDeathListener(DireDragon plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void dragonDeath(EntityDeathEvent e) {
		
		if (e.getEntity() instanceof EnderDragon) {
			
			Map<String, Integer> multipliers = new HashMap<String, Integer>();
			
			multipliers.put("s", 1);
			multipliers.put("m", 60);
			multipliers.put("h", 3600);
			multipliers.put("d", 86400);
			multipliers.put("w", 604800);
			multipliers.put("M", 2628000);
			multipliers.put("y", 31536000);
			
			Map<String, String> multipliersStrings = new HashMap<String, String>();
			
			multipliersStrings.put("s", "second(s)");
			multipliersStrings.put("m", "minute(s)");
			multipliersStrings.put("h", "hour(s)");
			multipliersStrings.put("d", "day(s)");
			multipliersStrings.put("w", "week(s)");
			multipliersStrings.put("M", "month(s)");
			multipliersStrings.put("y", "year(s)");
			
			
			// The setting is a number followed by one unit letter from the maps above: "3d" is
			// broadcast as "3 day(s)" and stored as 3 × 86400 = 259200 seconds.
			String cooldown = plugin.getConfig().getString("Default Cooldown");
			// A dragon with no player credited for the kill is announced as "Someone".
			String killer = e.getEntity().getKiller() == null ? "Someone" : e.getEntity().getKiller().getName();
			
			plugin.getServer().broadcastMessage(ChatColor.AQUA + "[DireDragon] " + ChatColor.RESET + killer + " has killed the ender dragon! Cooldown set to "
			+ cooldown.substring(0, cooldown.length()-1) + " " + multipliersStrings.get(cooldown.substring(cooldown.length() - 1,cooldown.length())));
			
			int cooldownint = Integer.parseInt((cooldown.substring(0, cooldown.length()-1)));
			cooldownint *= multipliers.get(cooldown.substring(cooldown.length() - 1,cooldown.length()));
			
			plugin.getConfig().set("cooldown", cooldownint);
			plugin.getConfig().set("Dragon Alive", false);
			plugin.saveConfig();
			
		}
		
		
	}
	
	
	
}
