package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for the Bukkit API's static entry point, not the real one: hands out the parts of the
 * stand-in server that was started last.
 */
public final class Bukkit {

	static Server server;

	public static BukkitScheduler getScheduler() {
		return server.scheduler;
	}

	public static PluginManager getPluginManager() {
		return server.pluginManager;
	}

	/** The online player of that name in any case, else null. */
	public static Player getPlayer(String name) {
		return server.players.get(name.toLowerCase());
	}
}
