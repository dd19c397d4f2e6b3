/*
 * Runs the plugin's six commands, each gated by its own permission node. All shared state lives in
 * the plugin config: "cooldown" holds the remaining seconds and "Dragon Alive" marks a spawned
 * dragon. Writes are saved at once, so the per-second countdown and the death listener read the
 * same values. Returning false makes Bukkit show the command's usage; denials and status replies
 * message the sender and return true.
 */
package com.bramebex.diredragon.DireDragon;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class CommandListener implements CommandExecutor {
	
	private final DireDragon plugin;
	
	
	public CommandListener(DireDragon plugin) {
		this.plugin = plugin;
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		
		if (command.getName().equalsIgnoreCase("forcedragon")) {
			
			return forceDragon(sender, command, args);
			
		}
		
		else if (command.getName().equalsIgnoreCase("spawndragon")) {
			
			return spawnDragon(sender, command, args);
			
		}
		else if (command.getName().equalsIgnoreCase("dragoncooldown")) {
			if (sender.hasPermission("diredragon.cooldown")) {
				sendMessage(sender, getCooldown() + " left.");			
				return true;
			} else {
				sendMessage(sender, command.getPermissionMessage());
				return true;
			}
		}
			
		else if (command.getName().equalsIgnoreCase("setdragoncooldown")) {
			
			return setCooldown(sender, command, args);
			
		}
		else if (command.getName().equalsIgnoreCase("resetdragoncooldown")) {
			if (sender.hasPermission("diredragon.resetcooldown")) {
				plugin.getConfig().set("cooldown", 0);
				plugin.saveConfig();
				sendMessage(sender, "Dragon cooldown set to 0.");
				return true;
			}
			else {
				sendMessage(sender, command.getPermissionMessage());
				return true;
			}
		}
		else if (command.getName().equalsIgnoreCase("ddreload")){
			return reloadConfig(sender, command);
		}
		return false;
	}
	/**
	 * If config.yml was deleted, it is rewritten from the bundled default before reloading, so the
	 * reload reads a file on disk. Success sends no reply.
	 */
	public boolean reloadConfig(CommandSender sender, Command cmd) {
		if (sender.hasPermission("diredragon.reload")) {
			final File config = new File(plugin.getDataFolder(), "config.yml");
			if (!config.exists()) {
				plugin.saveDefaultConfig();
				}
			plugin.reloadConfig();
			return true;
		}
		else {
			sender.sendMessage(cmd.getPermissionMessage());
			return true;
		}
		
	}
	/**
	 * Expects one argument of digits followed by a unit letter and stores it as seconds: "5m"
	 * gives 5 × 60 = 300, and "2h" gives 7200.
	 */
	public boolean setCooldown(CommandSender sender, Command cmd, String[] args) {
		if (sender.hasPermission("diredragon.setcooldown")) {
			
			if (args.length != 1) {
				return false;
			}
			// If the last character parses as a digit, no unit was given and usage is returned, so
			// only a failed parse reaches the conversion. An empty argument also lands there,
			// fails again and returns false.
			try {
				Integer.parseInt(args[0].substring(args[0].length() - 1, args[0].length()));
				return false;
			} catch (Exception e) {
				Map<String, Integer> multipliers = new HashMap<String, Integer>();
				
				multipliers.put("s", 1);
				multipliers.put("m", 60);
				multipliers.put("h", 3600);
				multipliers.put("d", 86400);
				multipliers.put("w", 604800);
				multipliers.put("M", 2628000);
				multipliers.put("y", 31536000);
				
				try {
					String modifier = args[0].substring(args[0].length() - 1, args[0].length());
					int total = Integer.parseInt(args[0].substring(0, args[0].length() - 1));
					// An unknown unit makes get return null, and unboxing it throws, which the
					// catch turns into a usage reply. Units are case-sensitive: "m" is minutes and
					// "M" is months.
					total *= multipliers.get(modifier);
					
					plugin.getConfig().set("cooldown", total);
					plugin.saveConfig();
					sendMessage(sender, "Cooldown set to " + getCooldown());
					return true;
				} catch (Exception ex) {
					return false;
					
				}
			}
		}
		else {
			sendMessage(sender, cmd.getPermissionMessage());
			return true;
		}
	}
	public boolean forceDragon(CommandSender sender, Command cmd, String[] args) {
		if (sender.hasPermission("diredragon.forcespawn")) {
		
			// A console sender is refused, but the notice goes to the server log through announce
			// rather than to the sender.
			if (!(sender instanceof Player)) {
				
				plugin.announce("This command can only be used by players.");
				return true;
				
			}
			else if (!plugin.getServer().getPlayer(sender.getName()).getWorld().getName().equals("world_the_end")) {
				sendMessage(sender, "This command can only be used in the end.");
				return true;
				
			}
			else {
				
				Player player = plugin.getServer().getPlayer(sender.getName());
				
				
				// With no count, one dragon spawns 20 blocks above the player. With a count, each
				// dragon spawns at the player's own position.
				if (args.length == 0) {
					Location loc = player.getLocation();
					loc.setY(loc.getY() + 20);
					player.getWorld().spawnEntity(loc, EntityType.ENDER_DRAGON);
					
					return true;	
				}
				else if (args.length >= 2) {
					return false;
				}
				// The count is checked once here so a non-numeric argument gives usage instead of
				// throwing in the loop header.
				try {
					
					Integer.parseInt(args[0]);
				}
				catch (Exception e){
					return false;
				}
				for (int i = 0; i < Integer.parseInt(args[0]); i++) {
					plugin.getServer().getPlayer(sender.getName()).getWorld().spawnEntity(player.getLocation(), EntityType.ENDER_DRAGON);				
				}
				return true;
			}
		}
		else {
			sendMessage(sender, cmd.getPermissionMessage());
			return true;
		}
	}
	
	public boolean spawnDragon(CommandSender sender, Command cmd, String[] args) {
		
		if (sender.hasPermission("diredragon.spawn")) {
			if (args.length != 0) {
				return false;
			}
			// A dragon spawns only when the cooldown is zero, the sender is a player in
			// world_the_end, and no dragon is flagged alive. The flag is set here and cleared by
			// EnderDeathListener when a dragon dies.
			int cooldown = plugin.getConfig().getInt("cooldown");
			
			if (cooldown == 0) {
				
				// The instanceof test comes first so a console sender short-circuits before
				// getPlayer is called.
				if (sender instanceof Player && plugin.getServer().getPlayer(sender.getName()).getWorld().getName().equals("world_the_end")) {
					
					if (!plugin.getConfig().getBoolean("Dragon Alive")) {
						Player player = plugin.getServer().getPlayer(sender.getName());
						
						Location loc = player.getLocation();
						loc.setY(loc.getY() + 20);
						
						player.getWorld().spawnEntity(loc, EntityType.ENDER_DRAGON);
						plugin.getConfig().set("Dragon Alive", true);
						plugin.saveConfig();
					}
					else {
						
						sendMessage(sender, "The dragon is alive!");
						
					}
					return true;
				}
				else {
					
					sendMessage(sender, "You must be in the end!");
					return true;
				}
			}
			else {
				
				sendMessage(sender, getCooldown() + " left.");
				return true;
			}
		}
		else {
			sendMessage(sender, cmd.getPermissionMessage());
			return true;
		}
		
	}
	public void sendMessage(CommandSender sender, String message) {
		sender.sendMessage(ChatColor.AQUA + "[DireDragon] " + ChatColor.RESET + message);
		
	}
	/**
	 * Shows the remaining seconds in the largest unit the value strictly exceeds, truncated: 7200
	 * gives "2 hours", exactly 3600 gives "60 minutes", and 5400 gives "1 hours".
	 */
	public String getCooldown() {
		
		int left = plugin.getConfig().getInt("cooldown");
		
		if (left > 31536000) {
			return Integer.toString(left / 31536000) + " years";
		}
		else if (left > 2628000) {
			return Integer.toString(left / 2628000) + " months";
		}
		else if (left > 604800) {
			return Integer.toString(left / 604800) + " weeks";
		}
		else if (left > 86400) {
			return Integer.toString(left / 86400) + " days";
		}
		else if (left > 3600) {
			return Integer.toString(left / 3600) + " hours";
		}
		else if (left > 60) {
			return Integer.toString(left / 60) + " minutes";
		}
		else {
			return Integer.toString(left) + " seconds";
		}
		
	}
}
