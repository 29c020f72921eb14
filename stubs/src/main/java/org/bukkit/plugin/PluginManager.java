package org.bukkit.plugin;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for Bukkit's plug-in manager, not the real one: no event is fired, so a listener needs no keeping. */
public class PluginManager {

	public void registerEvents(Listener listener, JavaPlugin plugin) {
	}
}
