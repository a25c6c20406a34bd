// Stands in for the Bukkit API: org.bukkit.Server, the running server.
package org.bukkit;

import org.bukkit.entity.Player;

public interface Server
{
	Player getPlayer(String name);

	GameMode getDefaultGameMode();

	void setDefaultGameMode(GameMode mode);
}
