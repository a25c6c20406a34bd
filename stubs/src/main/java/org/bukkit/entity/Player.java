// Stands in for the Bukkit API: org.bukkit.entity.Player, an online player.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender
{
	String getName();

	String getDisplayName();

	boolean isOp();

	boolean isOnline();

	boolean hasPermission(String name);

	GameMode getGameMode();

	void setGameMode(GameMode mode);

	Server getServer();
}
