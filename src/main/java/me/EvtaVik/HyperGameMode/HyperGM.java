/*
 * A Bukkit plugin that lets players switch their own game mode or another online player's with
 * short commands, look up a player's mode, and change the server's default mode. onEnable runs
 * loadConfig, which makes sure the plugin config holds two messages: one for missing permission
 * and one for console use. onCommand reads both strings back on every call, turns & colour codes
 * into section signs, and sends them when it refuses a sender. Each command branch first requires
 * a Player sender, then a permission node, and then branches on the argument count.
 */
package me.EvtaVik.HyperGameMode;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.Configuration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class HyperGM extends JavaPlugin
{

	public final Logger logger = Logger.getLogger("Minecraft");
	static final Logger log = Bukkit.getLogger();

	protected boolean active = true;

	public String gmcheck = "";
	public static Configuration config;

	private String HyperWarn;

	/**
	 * Runs when the plugin is enabled. The config must hold both messages before any command runs,
	 * because onCommand calls replaceAll on the strings it reads.
	 */
	public void onEnable()
	{
		loadConfig(HyperWarn);
	}

	public void onDisable()
	{
		logger.info("[HyperGameMode] disabled!");
	}

	/**
	 * Reads Config.recreateconfig to decide whether to write the message defaults. The value
	 * "false", in any letter case, leaves the config as it is. Any other value rewrites both
	 * messages and resets the flag. An absent key makes getString return null, so equalsIgnoreCase
	 * throws and the catch block writes the defaults.
	 */
	private void loadConfig(String language)
	{
		String path0 = "Config.noperms";
		String path1 = "Config.noconsole";
		try
		{
			String fs = this.getConfig().getString("Config.recreateconfig");

			if (fs.equalsIgnoreCase("false"))
			{
				System.out.println("[HyperGM] Config loaded.");
			} else
			{
				System.out.println("[HyperGM] Config wird generiert.");
				// Setting the flag before saveConfig means the next enable takes the "false"
				// branch and keeps any edits made to the messages.
				getConfig().set("Config.recreateconfig", "false");
				getConfig().set(path0, "&c&oYou do not have permissions to do that!");
				getConfig().set(path1, "&cThis command can only run by a player!");
				saveConfig();
				System.out.println("[HyperGM] Config created.");
			}
		} catch (NullPointerException e)
		{
			// the recreateconfig key is missing, so the config has not been written yet
			System.out.println("[HyperGM] Create Config....");
			getConfig().set("Config.recreateconfig", "false");
			getConfig().set(path0, "&c&oYou don't have permissions to do that!");
			getConfig().set(path1, "&cThis command can only run by a player!");
			// Also copies any default values registered on the configuration into it, so they are
			// written by the saveConfig call that follows.
			getConfig().options().copyDefaults(true);
			saveConfig();
			System.out.println("[HyperGM] Config created!");

		}

	}

	/**
	 * The mode commands and gmcheck are matched on the label the sender typed, but hgm is matched
	 * on the registered command name, so hgm answers to any of its aliases while the others match
	 * only the labels listed. Returning true tells Bukkit the command was handled. Returning
	 * false, at the end, lets Bukkit report the command's usage.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLable,
			String[] args)
	{
		// The refusal branches below call replaceAll on these two values, so they rely on
		// loadConfig having written both keys.
		String noperms = getConfig().getString("Config.noperms");
		String noconsole = getConfig().getString("Config.noconsole");

		if (commandLable.equalsIgnoreCase("gmc")
				|| commandLable.equalsIgnoreCase("creative"))
		{
			if (sender instanceof Player)
			{
				Player pl = (Player) sender;
				if (pl.hasPermission("hgm.creative"))
				{
					// With no argument, the sender's own mode changes. With one or more arguments,
					// only args[0] is used as the target name, and the extra .others permission is
					// required.
					if (args.length == 0)
					{
						if (pl.getGameMode() == GameMode.CREATIVE)
						{
							pl.sendMessage("§bYou are already in Creative-Mode!");
						} else
						{
							pl.setGameMode(GameMode.CREATIVE);
							pl.sendMessage("§b►►►► §6§lYou are now in Creative-Mode §b◄◄◄◄");
						}
					} else
					{
						if (pl.hasPermission("hgm.creative.others"))
						{
							// A null result means no online player matched args[0]. The lookup
							// then runs again on the next branch line to get the target.
							if (pl.getServer().getPlayer(args[0]) == null)
							{
								pl.sendMessage("§bThis player is not online!");
							} else
							{
								final Player target = Bukkit.getPlayer(args[0]);
								target.setGameMode(GameMode.CREATIVE);
								pl.sendMessage("§bYou changed the gamemode of §6§l"
										+ target.getDisplayName() + " §bto creative!");
							}
						} else
						{
							// replaceAll turns each & into §. For example, "&c&oYou..." becomes
							// "§c§oYou...", which the client renders as colour and format codes.
							pl.sendMessage(noperms.replaceAll("&", "§"));
						}
					}
					return true;
				} else
				{
					// No return follows this refusal, so control passes to the later label checks.
					// None of them match this label, and the method ends with return false.
					pl.sendMessage(noperms.replaceAll("&", "§"));
				}
			} else
			{
				sender.sendMessage(noconsole.replaceAll("&", "§"));

				return true;
			}
		}
		if (commandLable.equalsIgnoreCase("gma")
				|| commandLable.equalsIgnoreCase("adventure"))
		{
			if (sender instanceof Player)
			{
				Player pl = (Player) sender;
				// Unlike the creative branch, this one lets operators through without the
				// hgm.adventure node.
				if (pl.isOp() | pl.hasPermission("hgm.adventure"))
				{
					if (args.length == 0)
					{
						if (pl.getGameMode() == GameMode.ADVENTURE)
						{
							pl.sendMessage("§bYou are already in Adventure-Mode");
						} else
						{
							pl.setGameMode(GameMode.ADVENTURE);
							pl.sendMessage("§b►►►► §6§lYou are now in Adventure-Mode §b◄◄◄◄");
						}
					} else
					{
						if (pl.hasPermission("hgm.adventure.others"))
						{
							if (pl.getServer().getPlayer(args[0]) == null)
							{
								pl.sendMessage("§bThis player is not online!");
							} else
							{
								final Player target = Bukkit.getPlayer(args[0]);
								target.setGameMode(GameMode.ADVENTURE);
								pl.sendMessage("§bYou changed the gamemode of §6§l"
										+ target.getDisplayName() + " §bto adventure!");
							}
						} else
						{
							pl.sendMessage(noperms.replaceAll("&", "§"));
						}
					}
					return true;
				} else
				{
					pl.sendMessage(noperms.replaceAll("&", "§"));
				}
			} else
			{
				sender.sendMessage(noconsole.replaceAll("&", "§"));

				return true;
			}
		}
		if (commandLable.equalsIgnoreCase("gms")
				|| commandLable.equalsIgnoreCase("survival"))
		{
			if (sender instanceof Player)
			{
				Player pl = (Player) sender;
				// Operators pass this check as well, the same way as in the adventure branch.
				if (pl.isOp() | pl.hasPermission("hgm.survival"))
				{
					if (args.length == 0)
					{
						if (pl.getGameMode() == GameMode.SURVIVAL)
						{
							pl.sendMessage("§bYou are already in Survival-Mode");
						} else
						{
							pl.setGameMode(GameMode.SURVIVAL);
							pl.sendMessage("§b►►►► §6§lYou are now in Survival-Mode §b◄◄◄◄");
						}
					} else
					{
						if (pl.hasPermission("hgm.survival.others"))
						{
							if (pl.getServer().getPlayer(args[0]) == null)
							{
								pl.sendMessage("§bThis player is not online!");
							} else
							{
								final Player target = Bukkit.getPlayer(args[0]);
								target.setGameMode(GameMode.SURVIVAL);
								pl.sendMessage("§bYou changed the gamemode of §6§l"
										+ target.getDisplayName() + " §bto survival!");
							}
						} else
						{
							pl.sendMessage(noperms.replaceAll("&", "§"));
						}
					}
					return true;
				} else
				{
					pl.sendMessage(noperms.replaceAll("&", "§"));
				}
			} else
			{
				sender.sendMessage(noconsole.replaceAll("&", "§"));

				return true;
			}
		}
		if (commandLable.equalsIgnoreCase("gmcheck"))
		{
			if (sender instanceof Player)
			{
				Player pl = (Player) sender;
				if (pl.hasPermission("hgm.gmcheck"))
				{
					if (pl.isOnline())
					{
						// Without a name there is nothing to look up, so the sender gets the usage
						// text and the method returns true.
						if (args.length == 0)
						{
							pl.sendMessage("§6§lNot enought arguments.");
							pl.sendMessage("§6§lTry: §b/gmcheck [name]");
							return true;
						}
						final Player target = getServer().getPlayer(args[0]);
						if (target != null)
						{
							// Words after the name are appended, each followed by a space, to the
							// instance field gmcheck. The reply below does not use them.
							for (int i = 1; i < args.length; i++)
							{
								gmcheck += args[i] + " ";
							}

							// name() gives the enum constant, e.g. SURVIVAL, which is lowercased
							// to "survival" in the message.
							pl.sendMessage("§b" + target.getName()
									+ "'s §6§lgamemode is §6§l"
									+ target.getGameMode().name().toLowerCase()
									+ "!");
							return true;
						} else
						{
							pl.sendMessage("§cThat Player is not online.");
							return true;
						}
					}
				} else
				{
					pl.sendMessage(noperms.replaceAll("&", "§"));
				}
			} else
			{
				sender.sendMessage(noconsole.replaceAll("&", "§"));

				return true;
			}
		}
		if (cmd.getName().equalsIgnoreCase("hgm"))
		{
			if (sender instanceof Player)
			{
				Player pl = (Player) sender;
				// A bare /hgm gets a hint and is treated as handled.
				if (args.length == 0)
				{
					pl.sendMessage("§6§lTry: §b/hgm help");
					return true;
				}
				// The permission is checked before the argument count, so a sender without
				// hgm.setdefaultgm is refused even for a bare /hgm default. Only survival and
				// creative are accepted. For example, /hgm default adventure matches neither, then
				// fails the v and help checks, and the method returns false.
				if (args[0].equalsIgnoreCase("default"))
				{
					if (!pl.hasPermission("hgm.setdefaultgm"))
					{
						pl.sendMessage(noperms.replaceAll("&", "§"));
						return true;
					}
					if (args.length < 2)
					{
						pl.sendMessage("§6§lTry: §b/hgm help");
						return true;
					}
					if (args[1].equalsIgnoreCase("survival"))
					{
						if (!pl.hasPermission("hgm.setdefaultgm"))
						{
							pl.sendMessage(noperms.replaceAll("&", "§"));
							return true;
						}
						// Checking first gives a separate reply when the default is already
						// survival, and skips the setDefaultGameMode call.
						if (Bukkit.getServer().getDefaultGameMode().equals(GameMode.SURVIVAL))
						{
							pl.sendMessage("§bDefault game mode is already in §6§lsurvival §bmode!");
							return true;
						}
						Bukkit.setDefaultGameMode(GameMode.SURVIVAL);
						pl.sendMessage("§bDefault Gamemode set to §6§lsurvival!");
						return true;
					}
					if (args[1].equalsIgnoreCase("creative"))
					{
						if (!pl.hasPermission("hgm.setdefaultgm"))
						{
							pl.sendMessage(noperms.replaceAll("&", "§"));
							return true;
						}
						if (Bukkit.getServer().getDefaultGameMode().equals(GameMode.CREATIVE))
						{
							pl.sendMessage("§bDefault game mode is already in §6§lcreative §bmode!");
							return true;
						}
						Bukkit.setDefaultGameMode(GameMode.CREATIVE);
						pl.sendMessage("§bDefault Gamemode set to §6§lcreative!");
						return true;
					}
				}
				if (args[0].equalsIgnoreCase("v"))
				{
					if (!pl.hasPermission("hgm.version"))
					{
						pl.sendMessage(noperms.replaceAll("&", "§"));
						return true;
					}
					// The version comes from the plugin's description file as loaded by Bukkit.
					pl.sendMessage("§6§lHyperGameMode-Version: " + this.getDescription().getVersion());
					pl.sendMessage("§6§lHyperGameMode for CraftBukkit 1.5");
					return true;
				}
				if (args[0].equalsIgnoreCase("help"))
				{
					if (!pl.hasPermission("hgm.help"))
					{
						pl.sendMessage(noperms.replaceAll("&", "§"));
						return true;
					}
					pl.sendMessage("§6§l[]------------[] §bHyperGameMode §6§l[]------------[]");
					// Each help line lists a command alias together with what its branch above
					// does. If a command label is added or renamed in onCommand, this text has to
					// be kept in step by hand.
					pl.sendMessage("§6§l• §b/gmc §6or §b/creative §6- §bChanges game mode to creative");
					pl.sendMessage("§6§l• §b/gms §6or §b/survival §6- §bChanges game mode to survival");
					pl.sendMessage("§6§l• §b/gma §6or §b/adventure §6- §bChanges game mode to adventure");
					pl.sendMessage("§6§l• §b/gmcheck [Player] §6- §bChecks the game mode of a player");
					pl.sendMessage("§6§l• §b/hgm help §6- §bShows this help page");
					pl.sendMessage("§6§l• §b/hgm v §6- §bShows the version of this plugin");
					pl.sendMessage("§6§l• §b/hgm default survival §6- §bSets the default game mode to survival");
					pl.sendMessage("§6§l• §b/hgm default creative §6- §bSets the default game mode to creative");
					pl.sendMessage("§6§l[]----------------------------------------[]");
					return true;
				}
			} else
			{
				sender.sendMessage(noconsole.replaceAll("&", "§"));
				return true;
			}
		}
		// Reached when no label or name matched, when an hgm subcommand was not recognised, or
		// after a refusal branch that does not return.
		return false;
	}
}
