// Stands in for the Bukkit API: org.bukkit.configuration.Configuration, the type of a plug-in's config.
package org.bukkit.configuration;

public interface Configuration
{
}
