// Stand-in for the Minecraft server: Bukkit's server, plugin manager and scheduler; main reads the console.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final CommandSender console = new CommandSender() {
		public String getName() {
			return "CONSOLE";
		}

		public boolean hasPermission(String permission) {
			return true;
		}

		public void sendMessage(String message) {
			System.out.println("[CONSOLE] " + message);
		}
	};
	private final File folder;
	private final Map<String, World> worlds = Map.of("world", new World("world"), "world_the_end", new World("world_the_end"));
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final List<Listener> listeners = new ArrayList<Listener>();
	private final List<Runnable> tasks = new ArrayList<Runnable>();
	private JavaPlugin plugin;
	private long ticks;

	public Server(File folder) {
		this.folder = folder;
	}

	public JavaPlugin load() throws Exception {
		Map<String, Object> description = new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
		Map<String, Map<String, String>> declared = (Map<String, Map<String, String>>) description.get("commands");
		declared.forEach((name, keys) -> commands.put(name, new Command(name, keys.get("usage"), keys.get("permission-message"))));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();
		System.out.println("Enabled " + description.get("name"));
		return plugin;
	}

	/**
	 * The server doubles as its own plugin manager here; Bukkit's getPluginManager returns a
	 * separate PluginManager.
	 */
	public Server getPluginManager() {
		return this;
	}

	/**
	 * Likewise, the server stands in for the scheduler, which in Bukkit is a separate
	 * BukkitScheduler.
	 */
	public Server getScheduler() {
		return this;
	}

	public Command getPluginCommand(String name) {
		return commands.get(name);
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	public void callEvent(Object event) throws Exception {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(listener, event);
				}
			}
		}
	}

	/**
	 * Tasks run only inside tick(), so time passes only when tick is called, not on Bukkit's own
	 * server loop.
	 */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		long start = ticks + delay;
		tasks.add(() -> {
			if (ticks >= start && (ticks - start) % period == 0) {
				task.run();
			}
		});
		return tasks.size();
	}

	public void tick() {
		tasks.forEach(Runnable::run);
		ticks++;
	}

	/**
	 * Returns nothing and sends to every player and the console, while Bukkit's broadcastMessage
	 * returns the number of recipients.
	 */
	public void broadcastMessage(String message) {
		console.sendMessage(message);
		players.values().forEach(player -> player.sendMessage(message));
	}

	public void console(String line) throws Exception {
		String[] words = line.trim().split(" +");
		if (words[0].equals("join")) {
			players.put(words[1], new Player(words[1], worlds.get(words[2]), words.length > 3 && words[3].equals("op")));
			System.out.println(words[1] + " joined " + words[2]);
		} else if (words[0].equals("as")) {
			dispatch(players.get(words[1]), Arrays.copyOfRange(words, 2, words.length));
		} else if (words[0].equals("kill")) {
			Player player = players.get(words[1]);
			World world = player == null ? worlds.get(words[1]) : player.getWorld();
			Entity dragon = world.entities.stream().filter(e -> e instanceof EnderDragon).findFirst().orElseThrow();
			world.entities.remove(dragon);
			dragon.killer = player;
			callEvent(new EntityDeathEvent(dragon));
		} else if (words[0].equals("stop")) {
			plugin.onDisable();
			System.exit(0);
		} else {
			dispatch(console, words);
		}
	}

	private void dispatch(CommandSender sender, String[] words) {
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command");
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		server.load();
		ConcurrentLinkedQueue<String> input = new ConcurrentLinkedQueue<String>();
		Thread reader = new Thread(() -> {
			for (Scanner in = new Scanner(System.in); in.hasNextLine();) {
				input.add(in.nextLine());
			}
			input.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		while (true) {
			try {
				for (String line; (line = input.poll()) != null;) {
					server.console(line);
				}
				server.tick();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Thread.sleep(50);
		}
	}
}
