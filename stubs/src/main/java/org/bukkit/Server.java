/*
 * Loads plug-ins from their plugin.yml and maps each declared command and alias, in lower case, to
 * its plug-in. It runs typed lines by handing them to that plug-in's onCommand. main reads lines
 * on a daemon thread and runs them before each scheduler tick, about every 50 ms.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for a Minecraft server, not the real one: loads the plug-ins in plugins/, runs the lines
 * typed on standard input on its one thread between ticks, 20 ticks a second.
 */
public class Server {

	final BukkitScheduler scheduler = new BukkitScheduler();
	final PluginManager pluginManager = new PluginManager();
	final Map<String, Player> players = new HashMap<String, Player>();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final CommandSender console = new CommandSender("CONSOLE");

	public Server() {
		Bukkit.server = this;
	}

	/** Loads the plug-in whose plugin.yml the loader holds, maps its commands and aliases, and enables it. */
	@SuppressWarnings("unchecked")
	public void load(ClassLoader loader) throws ReflectiveOperationException {
		Map<String, Object> description = FileConfiguration.read(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File("plugins", (String) description.get("name")));
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
		declared.forEach((name, options) -> {
			Command command = new Command(plugin);
			commands.put(name.toLowerCase(), command);
			for (Object alias : (List<Object>) options.getOrDefault("aliases", List.of())) {
				commands.put(alias.toString().toLowerCase(), command);
			}
		});
		plugins.add(plugin);
		plugin.onEnable();
	}

	/** Runs one console line: join NAME, op NAME, NAME /command, /command or stop. False after stop. */
	public boolean run(String line) {
		String[] words = line.split(" ", 2);
		if (words[0].equals("stop")) {
			plugins.forEach(JavaPlugin::onDisable);
			return false;
		} else if (words[0].equals("join")) {
			players.put(words[1].toLowerCase(), new Player(words[1]));
		} else if (words[0].equals("op")) {
			Bukkit.getPlayer(words[1]).setOp(true);
		} else if (line.startsWith("/")) {
			dispatch(console, line.substring(1));
		} else {
			dispatch(Bukkit.getPlayer(words[0]), words[1].substring(1));
		}
		return true;
	}

	/** Hands a command to the plug-in that declares it, with the label as typed. */
	private void dispatch(CommandSender sender, String typed) {
		String[] words = typed.split(" ");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: " + words[0]);
		} else {
			// Unlike Bukkit, which tests a declared permission first and sends the plugin.yml
			// usage when onCommand returns false, this stub checks no permission and ignores the
			// result.
			command.plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()));
		}
		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
				for (String line; (line = in.readLine()) != null;) {
					if (!line.isBlank()) {
						lines.add(line);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		for (long next = System.nanoTime();; next += 50_000_000L) {
			for (String line; (line = lines.poll()) != null;) {
				if (!server.run(line)) {
					return;
				}
			}
			server.scheduler.tick();
			Thread.sleep(Math.max(0, (next + 50_000_000L - System.nanoTime()) / 1_000_000L));
		}
	}
}
