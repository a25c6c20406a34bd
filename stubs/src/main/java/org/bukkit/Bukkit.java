// Stands in for the Bukkit API: org.bukkit.Bukkit, static access to the one running server.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.entity.Player;

public final class Bukkit
{
	private static Server server;

	public static void setServer(Server running)
	{
		server = running;
	}

	public static Server getServer()
	{
		return server;
	}

	public static Logger getLogger()
	{
		return Logger.getLogger("Minecraft");
	}

	public static Player getPlayer(String name)
	{
		return server.getPlayer(name);
	}

	public static void setDefaultGameMode(GameMode mode)
	{
		server.setDefaultGameMode(mode);
	}
}
