// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Values in nested maps; a dotted path walks them. */
public abstract class FileConfiguration {
	protected Map<String, Object> root = new LinkedHashMap<>();
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public FileConfigurationOptions options() {
		return options;
	}

	public abstract void save(File file) throws IOException;

	/** Only the top-level keys, in file order: deep is not supported here. */
	public Set<String> getKeys(boolean deep) {
		return root.keySet();
	}

	private Object get(String path) {
		Object o = root;
		for (String key : path.split("\\.")) {
			o = o instanceof Map<?, ?> m ? m.get(key) : null;
		}
		return o;
	}

	public String getString(String path) {
		Object o = get(path);
		return o == null ? null : o.toString();
	}

	public double getDouble(String path) {
		return get(path) instanceof Number n ? n.doubleValue() : 0;
	}

	public boolean getBoolean(String path) {
		return get(path) instanceof Boolean b && b;
	}

	/** A null value removes the path. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> m = root;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(m.get(keys[i]) instanceof Map)) {
				if (value == null)
					return;
				m.put(keys[i], new LinkedHashMap<String, Object>());
			}
			m = (Map<String, Object>) m.get(keys[i]);
		}
		if (value == null) {
			m.remove(keys[keys.length - 1]);
		} else {
			m.put(keys[keys.length - 1], value);
		}
	}
}
