package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/** Stand-in for a Bukkit player, not the real one: an online player who types commands. */
public class Player extends CommandSender {

	public Player(String name) {
		super(name);
	}
}
