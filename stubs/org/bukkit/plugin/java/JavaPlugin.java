// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.YamlConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
	private Server server;
	private File file;
	private YamlConfiguration config;

	public void init(Server server, File dataFolder) {
		this.server = server;
		this.file = new File(dataFolder, "config.yml");
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return file.getParentFile();
	}

	public Command getCommand(String name) {
		return server.getPluginCommand(name);
	}

	public Logger getLogger() {
		return Logger.getLogger(getDataFolder().getName());
	}

	public void saveDefaultConfig() {
		try {
			if (!file.exists()) {
				getDataFolder().mkdirs();
				Files.copy(getClass().getClassLoader().getResourceAsStream("config.yml"), file.toPath());
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public YamlConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/**
	 * Loads only the file on disk, without the defaults from the jar's config.yml that Bukkit's
	 * reloadConfig adds.
	 */
	public void reloadConfig() {
		config = new YamlConfiguration();
		try {
			if (file.exists()) {
				config.putAll(new Yaml().<Map<String, Object>>load(Files.readString(file.toPath())));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Throws on a write failure, where Bukkit's saveConfig logs it.
	 */
	public void saveConfig() {
		try {
			Files.writeString(file.toPath(), new Yaml().dumpAsMap(getConfig()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
