// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Reads and writes the values with SnakeYAML. */
public class YamlConfiguration extends FileConfiguration {
	/** A missing file reads as empty. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration cfg = new YamlConfiguration();
		try (Reader r = Files.newBufferedReader(file.toPath())) {
			// Malformed YAML throws here; Bukkit's loadConfiguration logs it instead.
			Map<String, Object> m = new Yaml().load(r);
			if (m != null)
				cfg.root = m;
		} catch (IOException e) {
		}
		return cfg;
	}

	@Override
	public void save(File file) throws IOException {
		Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
		DumperOptions o = new DumperOptions();
		o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.writeString(file.toPath(), new Yaml(o).dump(root));
	}
}
