/*
 * Sends private messages between online players under six command labels (tell, t, msg, m,
 * whisper, w), each running the same steps and differing only in the config key of its usage
 * reply. onEnable loads config.yml, and every reply text comes from it with & turned into the §
 * colour prefix. Unless the sender has stell.nodelay, a command first checks the task map for an
 * active cooldown. If there is none it starts a countdown task that the cd and task maps track.
 * Only after that are the arguments checked and the message delivered.
 */
package me.lorbeto.com;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Main extends JavaPlugin implements Listener {

	public ArrayList<String> pa;
	public FileConfiguration config;
	/**
	 * Taken once when the plugin object is built; every countdown task is scheduled and cancelled
	 * through this one scheduler.
	 */
	public BukkitScheduler sh = Bukkit.getScheduler();

	public void onEnable() {
		loadconfig();
		System.out.println("Testado");
		Bukkit.getPluginManager().registerEvents(this, this);

	}

	public void onDisable() {

	}

	public void loadconfig() {
		// The path is relative to the server's working directory. When the file is absent,
		// saveDefaultConfig writes the bundled config.yml, so the getString lookups in onCommand
		// find their keys.
		if (new File("plugins/STell/config.yml").exists()) {
			config = this.getConfig();
			// With copyDefaults on, keys missing from an existing file fall back to the values in
			// the bundled defaults.
			config.options().copyDefaults(true);
			System.out.print("Config ja existe");
		} else {
			saveDefaultConfig();
			config = this.getConfig();
			config.options().copyDefaults(true);
			System.out.print("Criando config");
		}
	}

	/**
	 * Shared buffer for the message being built. It is filled and cleared within one delivery, so
	 * it is empty again before the next command runs.
	 */
	String message = "";
	/**
	 * Last remaining seconds per player. The entry is removed when the countdown ends, so the map
	 * holds only players on cooldown.
	 */
	public HashMap<Player, Integer> cd = new HashMap<Player, Integer>();
	/**
	 * Scheduler task ID of each player's running countdown; a key being present is what blocks a
	 * new command.
	 */
	public HashMap<Player, Integer> task = new HashMap<Player, Integer>();

	/**
	 * cmd is the label the player typed, which selects the branch. Every path returns true.
	 */
	public boolean onCommand(final CommandSender sender, Command command, String cmd, final String[] args) {
		// Only players can be put on cooldown or have a sender name, so console senders get a
		// config message and stop here.
		if (!(sender instanceof Player)) {
			sender.sendMessage(getConfig().getString("Quando_E_Feito_Na_Console").replace("&", "§"));
			return true;
		}

		final Player p = (Player) sender;

		if (cmd.equalsIgnoreCase("tell")) {

			// The cooldown starts before the arguments are checked, so a usage reply or an offline
			// target also begins it.
			if (!sender.hasPermission("stell.nodelay")) {
				if (task.containsKey(p)) {
					// If the first tick has not run yet, cd has no entry for this player.
					p.sendMessage(getConfig().getString("Delay_Msg").replace("&", "§") + cd.get(p));
					return true;
				}

				// Runs every 20 ticks, starting on the next tick. With Delay 3: the runs at 0, 20
				// and 40 ticks set cd to 2, 1 and 0, and the third run ends the cooldown. With
				// Delay 0, the first run ends it without ever writing cd.
				int taskID = sh.scheduleSyncRepeatingTask(this, new Runnable() {
					int numero = getConfig().getInt("Delay");
					public void run() {
						if (numero > 0) {
							numero--;
							cd.put(p, numero);
						}
						if (numero == 0) {
							// The task runs on a later main-thread tick than this command, so
							// task.put below has already stored the ID this lookup needs.
							sh.cancelTask(task.get(p));
							task.remove(p);
							cd.remove(p);
							sender.sendMessage(getConfig().getString("Delay_Fim").replace("&", "§"));
						}
					}
				}, 0L, 20L);
				// Stored after scheduling so the task can find and cancel itself by player.
				task.put(p, taskID);
			}

			// Zero arguments gives the label's usage text, and one gives the missing-message
			// reply. Two or more is the only case that sends.
			if (args.length == 0) {
				p.sendMessage(getConfig().getString("tell").replace("&", "§"));
				return true;
			} else if (args.length == 1) {
				p.sendMessage(getConfig().getString("Mensagem_Nao_Encontrada").replace("&", "§"));
				return true;
			} else if (args.length >= 2) {

				// Null when no online player matches the first argument.
				Player target = Bukkit.getPlayer(args[0]);

				if (target != null) {

					// Joins every word after the target name, each followed by a space. For
					// example, "/tell Steve hi there" gives "hi there ".
					for (int i = 1; i < args.length; i++) {
						message += args[i] + " ";
					}
					// %D% in the sender's line becomes the target's name, and %R% in the target's
					// line becomes the sender's name.
					p.sendMessage(getConfig().getString("Quando_Envia_Mensagem").replace("&", "§").replace("%D%", target.getName()) + this.message);
					target.sendMessage(getConfig().getString("Quando_Recebe_Mensagem").replace("&", "§").replace("%R%", p.getName()) + this.message);
					// Clearing here keeps the next command's words from being appended to this
					// message.
					message = "";
					return true;
				} else {
					p.sendMessage(getConfig().getString("Off_Messagem").replace("&", "§"));
					return true;
				}

			}

		} else if (cmd.equalsIgnoreCase("t")) {

			// Same cooldown check and countdown as the tell branch.
			if (!sender.hasPermission("stell.nodelay")) {
				if (task.containsKey(p)) {
					p.sendMessage(getConfig().getString("Delay_Msg").replace("&", "§") + cd.get(p));
					return true;
				}
				int taskID = sh.scheduleSyncRepeatingTask(this, new Runnable() {
					int numero = getConfig().getInt("Delay");
					public void run() {
						if (numero > 0) {
							numero--;
							cd.put(p, numero);
						}
						if (numero == 0) {
							sh.cancelTask(task.get(p));
							task.remove(p);
							cd.remove(p);
							sender.sendMessage(getConfig().getString("Delay_Fim").replace("&", "§"));
						}
					}
				}, 0L, 20L);
				task.put(p, taskID);
			}

			// Same argument handling as tell, with usage text under key t.
			if (args.length == 0) {
				p.sendMessage(getConfig().getString("t").replace("&", "§"));
				return true;
			} else if (args.length == 1) {
				p.sendMessage(getConfig().getString("Mensagem_Nao_Encontrada").replace("&", "§"));
				return true;
			} else if (args.length >= 2) {

				Player target = Bukkit.getPlayer(args[0]);

				if (target != null) {

					for (int i = 1; i < args.length; i++) {
						message += args[i] + " ";
					}

					p.sendMessage(getConfig().getString("Quando_Envia_Mensagem").replace("&", "§").replace("%D%", target.getName()) + this.message);
					target.sendMessage(getConfig().getString("Quando_Recebe_Mensagem").replace("&", "§").replace("%R%", p.getName()) + this.message);
					message = "";
					return true;
				} else {
					p.sendMessage(getConfig().getString("Off_Messagem").replace("&", "§"));
					return true;
				}

			}

		} else if (cmd.equalsIgnoreCase("msg")) {

			// Same cooldown check and countdown as the tell branch.
			if (!sender.hasPermission("stell.nodelay")) {
				if (task.containsKey(p)) {
					p.sendMessage(getConfig().getString("Delay_Msg").replace("&", "§") + cd.get(p));
					return true;
				}

				int taskID = sh.scheduleSyncRepeatingTask(this, new Runnable() {
					int numero = getConfig().getInt("Delay");
					public void run() {
						if (numero > 0) {
							numero--;
							cd.put(p, numero);
						}
						if (numero == 0) {
							sh.cancelTask(task.get(p));
							task.remove(p);
							cd.remove(p);
							sender.sendMessage(getConfig().getString("Delay_Fim").replace("&", "§"));
						}
					}
				}, 0L, 20L);
				task.put(p, taskID);
			}

			// Same argument handling as tell, with usage text under key msg.
			if (args.length == 0) {
				p.sendMessage(getConfig().getString("msg").replace("&", "§"));
				return true;
			} else if (args.length == 1) {
				p.sendMessage(getConfig().getString("Mensagem_Nao_Encontrada").replace("&", "§"));
				return true;
			} else if (args.length >= 2) {

				Player target = Bukkit.getPlayer(args[0]);

				if (target != null) {

					for (int i = 1; i < args.length; i++) {
						message += args[i] + " ";
					}

					p.sendMessage(getConfig().getString("Quando_Envia_Mensagem").replace("&", "§").replace("%D%", target.getName()) + this.message);
					target.sendMessage(getConfig().getString("Quando_Recebe_Mensagem").replace("&", "§").replace("%R%", p.getName()) + this.message);
					message = "";
					return true;
				} else {
					p.sendMessage(getConfig().getString("Off_Messagem").replace("&", "§"));
					return true;
				}

			}

		} else if (cmd.equalsIgnoreCase("m")) {

			// Same cooldown check and countdown as the tell branch.
			if (!sender.hasPermission("stell.nodelay")) {
				if (task.containsKey(p)) {
					p.sendMessage(getConfig().getString("Delay_Msg").replace("&", "§") + cd.get(p));
					return true;
				}

				int taskID = sh.scheduleSyncRepeatingTask(this, new Runnable() {
					int numero = getConfig().getInt("Delay");
					public void run() {
						if (numero > 0) {
							numero--;
							cd.put(p, numero);
						}
						if (numero == 0) {
							sh.cancelTask(task.get(p));
							task.remove(p);
							cd.remove(p);
							sender.sendMessage(getConfig().getString("Delay_Fim").replace("&", "§"));
						}
					}
				}, 0L, 20L);
				task.put(p, taskID);

			}

			// Same argument handling as tell, with usage text under key m.
			if (args.length == 0) {
				p.sendMessage(getConfig().getString("m").replace("&", "§"));
				return true;
			} else if (args.length == 1) {
				p.sendMessage(getConfig().getString("Mensagem_Nao_Encontrada").replace("&", "§"));
				return true;
			} else if (args.length >= 2) {

				Player target = Bukkit.getPlayer(args[0]);

				if (target != null) {

					for (int i = 1; i < args.length; i++) {
						message += args[i] + " ";
					}

					p.sendMessage(getConfig().getString("Quando_Envia_Mensagem").replace("&", "§").replace("%D%", target.getName()) + this.message);
					target.sendMessage(getConfig().getString("Quando_Recebe_Mensagem").replace("&", "§").replace("%R%", p.getName()) + this.message);
					message = "";
					return true;
				} else {
					p.sendMessage(getConfig().getString("Off_Messagem").replace("&", "§"));
					return true;
				}

			}

		} else if (cmd.equalsIgnoreCase("whisper")) {

			// Same cooldown check and countdown as the tell branch.
			if (!sender.hasPermission("stell.nodelay")) {
				if (task.containsKey(p)) {
					p.sendMessage(getConfig().getString("Delay_Msg").replace("&", "§") + cd.get(p));
					return true;
				}

				int taskID = sh.scheduleSyncRepeatingTask(this, new Runnable() {
					int numero = getConfig().getInt("Delay");
					public void run() {
						if (numero > 0) {
							numero--;
							cd.put(p, numero);
						}
						if (numero == 0) {
							sh.cancelTask(task.get(p));
							task.remove(p);
							cd.remove(p);
							sender.sendMessage(getConfig().getString("Delay_Fim").replace("&", "§"));
						}
					}
				}, 0L, 20L);
				task.put(p, taskID);
			}

			// Same argument handling as tell, with usage text under key whisper.
			if (args.length == 0) {
				p.sendMessage(getConfig().getString("whisper").replace("&", "§"));
				return true;
			}

			else if (args.length == 1) {
				p.sendMessage(getConfig().getString("Mensagem_Nao_Encontrada").replace("&", "§"));
				return true;
			} else if (args.length >= 2) {

				Player target = Bukkit.getPlayer(args[0]);

				if (target != null) {

					for (int i = 1; i < args.length; i++) {
						message += args[i] + " ";
					}

					p.sendMessage(getConfig().getString("Quando_Envia_Mensagem").replace("&", "§").replace("%D%", target.getName()) + this.message);
					target.sendMessage(getConfig().getString("Quando_Recebe_Mensagem").replace("&", "§").replace("%R%", p.getName()) + this.message);
					message = "";
					return true;
				} else {
					p.sendMessage(getConfig().getString("Off_Messagem").replace("&", "§"));
					return true;
				}

			}

		} else if (cmd.equalsIgnoreCase("w")) {

			// Same cooldown check and countdown as the tell branch.
			if (!sender.hasPermission("stell.nodelay")) {
				if (task.containsKey(p)) {
					p.sendMessage(getConfig().getString("Delay_Msg").replace("&", "§") + cd.get(p));
					return true;
				}

				int taskID = sh.scheduleSyncRepeatingTask(this, new Runnable() {
					int numero = getConfig().getInt("Delay");
					public void run() {
						if (numero > 0) {
							numero--;
							cd.put(p, numero);
						}
						if (numero == 0) {
							sh.cancelTask(task.get(p));
							task.remove(p);
							cd.remove(p);
							sender.sendMessage(getConfig().getString("Delay_Fim").replace("&", "§"));
						}
					}
				}, 0L, 20L);
				task.put(p, taskID);

			}

			// Same argument handling as tell, with usage text under key w.
			if (args.length == 0) {
				p.sendMessage(getConfig().getString("w").replace("&", "§"));
				return true;
			} else if (args.length == 1) {
				p.sendMessage(getConfig().getString("Mensagem_Nao_Encontrada").replace("&", "§"));
				return true;
			} else if (args.length >= 2) {

				Player target = Bukkit.getPlayer(args[0]);

				if (target != null) {

					for (int i = 1; i < args.length; i++) {
						message += args[i] + " ";
					}

					p.sendMessage(getConfig().getString("Quando_Envia_Mensagem").replace("&", "§").replace("%D%", target.getName()) + this.message);
					target.sendMessage(getConfig().getString("Quando_Recebe_Mensagem").replace("&", "§").replace("%R%", p.getName()) + this.message);
					message = "";
					return true;
				} else {
					p.sendMessage(getConfig().getString("Off_Messagem").replace("&", "§"));
					return true;
				}

			}

		}

		// Reached only for a label other than the six handled above. Returning true stops Bukkit
		// from printing the command's usage line.
		return true;

	}

}
