// Stands in for the Bukkit API: org.bukkit.configuration.file.FileConfiguration, a plug-in's config
// kept as nested YAML sections and reached by dotted paths.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.Configuration;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration implements Configuration
{
	private final Map<String, Object> root = new LinkedHashMap<>();

	public String getString(String path)
	{
		Object value = root;
		for (String key : path.split("\\."))
		{
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value == null ? null : value.toString();
	}

	/**
	 * Setting null stores a null entry here, whereas Bukkit removes the key.
	 */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value)
	{
		Map<String, Object> section = root;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++)
		{
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
		}
		section.put(keys[keys.length - 1], value);
	}

	public Options options()
	{
		return new Options();
	}

	/**
	 * A missing file leaves the config empty here, whereas Bukkit's load throws
	 * FileNotFoundException.
	 */
	public void load(File file) throws IOException
	{
		if (file.exists())
		{
			try (Reader in = new FileReader(file, StandardCharsets.UTF_8))
			{
				Map<String, Object> loaded = new Yaml().load(in);
				if (loaded != null)
				{
					root.putAll(loaded);
				}
			}
		}
	}

	public void save(File file) throws IOException
	{
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new FileWriter(file, StandardCharsets.UTF_8))
		{
			new Yaml(options).dump(root, out);
		}
	}

	public static class Options
	{
		// The plug-in ships no default config, so there is nothing to copy.
		public Options copyDefaults(boolean value)
		{
			return this;
		}
	}
}
