package org.bukkit.event;

/** Stand-in for Bukkit's listener marker, not the real one. */
public interface Listener {
}
