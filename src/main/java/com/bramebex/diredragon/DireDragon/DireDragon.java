/*
 * Plugin entry point. On enable it writes the default config, registers the dragon-death listener
 * and one command executor per command, then starts a countdown that lowers the config's
 * "cooldown" by one every 20 ticks, about once a second, saving each time.
 */
package com.bramebex.diredragon.DireDragon;

import org.bukkit.plugin.java.JavaPlugin;

public class DireDragon extends JavaPlugin {
	
	
	
	@Override
	public void onEnable() {
		
		saveDefaultConfig();
		
		getServer().getPluginManager().registerEvents(new EnderDeathListener(this), this);
		
		getCommand("forcedragon").setExecutor(new CommandListener(this));
		getCommand("spawndragon").setExecutor(new CommandListener(this));
		getCommand("dragoncooldown").setExecutor(new CommandListener(this));
		getCommand("setdragoncooldown").setExecutor(new CommandListener(this));
		getCommand("resetdragoncooldown").setExecutor(new CommandListener(this));
		getCommand("ddreload").setExecutor(new CommandListener(this));
		
		
		startCooldown();
		
	}
	
	@Override
	public void onDisable() {
		
		
	}
	
	public void announce(String message) {
		getLogger().info(message);
	}
	
	public void startCooldown() {
		
		getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

			@Override
			public void run() {
				
				tickCooldown();
			}
			
		}, 0, 20);
		
		
	}
	/**
	 * Does nothing at zero. A negative configured value is clamped to zero on the next tick.
	 */
	public void tickCooldown() {
		
		int cooldown = getConfig().getInt("cooldown");
		
		if (cooldown == 0) {
			return;
		}
		else {
			getConfig().set("cooldown", Math.max(cooldown - 1, 0));
			saveConfig();
		}
	}
	
	
}
