package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for a Bukkit command, not the real one: a command from plugin.yml and its plug-in. */
public class Command {

	public final JavaPlugin plugin;

	public Command(JavaPlugin plugin) {
		this.plugin = plugin;
	}
}
