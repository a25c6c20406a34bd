// Stands in for the Bukkit API: org.bukkit.plugin.PluginDescriptionFile, what plugin.yml tells of a plug-in.
package org.bukkit.plugin;

public class PluginDescriptionFile
{
	private final String version;

	public PluginDescriptionFile(String version)
	{
		this.version = version;
	}

	public String getVersion()
	{
		return version;
	}
}
