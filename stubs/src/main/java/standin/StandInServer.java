// Stands in for the Minecraft server that hosts the plug-in: it loads the plug-in by its plugin.yml,
// enables it, takes typed lines, hands commands to it, and stops it.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class StandInServer implements Server
{
	private static final Logger LOG = Logger.getLogger("Minecraft");

	static
	{
		LOG.setUseParentHandlers(false);
		LOG.addHandler(new Handler()
		{
			public void publish(LogRecord record)
			{
				System.out.println("[" + record.getLevel() + "] " + record.getMessage());
			}

			public void flush()
			{
			}

			public void close()
			{
			}
		});
	}

	private final Map<String, OnlinePlayer> players = new HashMap<>();
	private final CommandSender console = message -> System.out.println(message);
	private final Map<String, Map<String, Object>> commands;
	private final JavaPlugin plugin;
	private GameMode defaultGameMode = GameMode.SURVIVAL;

	public StandInServer(File pluginPath, File folder) throws Exception
	{
		URLClassLoader loader = new URLClassLoader(new URL[] {pluginPath.toURI().toURL()}, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream())
		{
			description = new Yaml().load(in);
		}
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new PluginDescriptionFile(String.valueOf(description.get("version"))),
				new File(folder, "plugins/" + description.get("name")), this);
		Bukkit.setServer(this);
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception
	{
		StandInServer server = new StandInServer(new File(args[0]), new File("."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		do
		{
			line = in.readLine();
		}
		while (server.line(line == null ? "stop" : line));
	}

	public boolean line(String line)
	{
		String[] words = line.trim().split("\\s+", 2);
		if (words[0].equals("stop"))
		{
			plugin.onDisable();
			return false;
		}
		if (words[0].equals("join"))
		{
			players.put(words[1].toLowerCase(), new OnlinePlayer(words[1]));
		} else if (words[0].matches("op|perm|.+:"))
		{
			String[] args = words[1].split("\\s+", 2);
			String name = words[0].endsWith(":") ? words[0].substring(0, words[0].length() - 1) : args[0];
			OnlinePlayer player = players.get(name.toLowerCase());
			if (player == null)
			{
				System.out.println(name + " is not online");
			} else if (words[0].equals("op"))
			{
				player.op = true;
			} else if (words[0].equals("perm"))
			{
				player.permissions.add(args[1]);
			} else
			{
				dispatch(player, words[1]);
			}
		} else
		{
			dispatch(console, line);
		}
		return true;
	}

	private void dispatch(CommandSender sender, String line)
	{
		String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
		String label = words[0];
		for (Map.Entry<String, Map<String, Object>> command : commands.entrySet())
		{
			List<String> aliases = (List<String>) command.getValue().getOrDefault("aliases", List.of());
			if (command.getKey().equalsIgnoreCase(label) || aliases.stream().anyMatch(label::equalsIgnoreCase))
			{
				if (!plugin.onCommand(sender, new Command(command.getKey()), label, Arrays.copyOfRange(words, 1, words.length)))
				{
					sender.sendMessage(String.valueOf(command.getValue().get("usage")).replace("<command>", label));
				}
				return;
			}
		}
		System.out.println("Unknown command");
	}

	/**
	 * Matches only the full name, ignoring case, whereas Bukkit's getPlayer also returns an online
	 * player whose name merely starts with the given text.
	 */
	public Player getPlayer(String name)
	{
		return players.get(name.toLowerCase());
	}

	public GameMode getDefaultGameMode()
	{
		return defaultGameMode;
	}

	public void setDefaultGameMode(GameMode mode)
	{
		defaultGameMode = mode;
	}

	private class OnlinePlayer implements Player
	{
		private final String name;
		private final Set<String> permissions = new HashSet<>();
		private boolean op;
		private GameMode gameMode = defaultGameMode;

		OnlinePlayer(String name)
		{
			this.name = name;
		}

		public void sendMessage(String message)
		{
			System.out.println("[" + name + "] " + message);
		}

		public String getName()
		{
			return name;
		}

		public String getDisplayName()
		{
			return name;
		}

		public boolean isOp()
		{
			return op;
		}

		public boolean isOnline()
		{
			return getPlayer(name) == this;
		}

		/**
		 * Ops pass every check and other players pass only the nodes granted to them. Permission
		 * defaults from plugin.yml are ignored here, though Bukkit applies them, so a node with
		 * default true is still refused to a non-op.
		 */
		public boolean hasPermission(String node)
		{
			return op || permissions.contains(node);
		}

		public GameMode getGameMode()
		{
			return gameMode;
		}

		public void setGameMode(GameMode mode)
		{
			gameMode = mode;
		}

		public Server getServer()
		{
			return StandInServer.this;
		}
	}
}
