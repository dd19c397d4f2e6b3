// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.command;

public class Command {
	private final String name, usage, permissionMessage;
	private CommandExecutor executor;

	public Command(String name, String usage, String permissionMessage) {
		this.name = name;
		this.usage = usage;
		this.permissionMessage = permissionMessage;
	}

	public String getName() {
		return name;
	}

	public String getPermissionMessage() {
		return permissionMessage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/**
	 * Skips the permission test that Bukkit's PluginCommand runs before calling its executor.
	 */
	public void execute(CommandSender sender, String label, String[] args) {
		if (!executor.onCommand(sender, this, label, args)) {
			sender.sendMessage(usage.replace("<command>", label));
		}
	}
}
