// Stands in for the Bukkit API: org.bukkit.command.CommandSender, who types a command.
package org.bukkit.command;

public interface CommandSender
{
	void sendMessage(String message);
}
