// Stands in for the Bukkit API: org.bukkit.plugin.java.JavaPlugin, the base of a plug-in's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin
{
	private PluginDescriptionFile description;
	private File configFile;
	private Server server;
	private FileConfiguration config;

	public final void init(PluginDescriptionFile description, File dataFolder, Server server)
	{
		this.description = description;
		this.configFile = new File(dataFolder, "config.yml");
		this.server = server;
	}

	public void onEnable()
	{
	}

	public void onDisable()
	{
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		return false;
	}

	public FileConfiguration getConfig()
	{
		if (config == null)
		{
			config = new FileConfiguration();
			try
			{
				config.load(configFile);
			} catch (IOException e)
			{
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}

	/**
	 * On an IOException this stub throws UncheckedIOException, whereas Bukkit's saveConfig logs
	 * the error and returns.
	 */
	public void saveConfig()
	{
		try
		{
			getConfig().save(configFile);
		} catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public PluginDescriptionFile getDescription()
	{
		return description;
	}

	public Server getServer()
	{
		return server;
	}
}
