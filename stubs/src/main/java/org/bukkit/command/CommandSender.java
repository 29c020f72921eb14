package org.bukkit.command;

/**
 * Stand-in for Bukkit's command sender, not the real one: prints what it is sent with its name in
 * front. An op has every permission; this class alone is the console.
 */
public class CommandSender {

	private final String name;
	private boolean op;

	public CommandSender(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public boolean hasPermission(String permission) {
		return op;
	}

	public void sendMessage(String message) {
		System.out.println(name + ": " + message);
	}
}
