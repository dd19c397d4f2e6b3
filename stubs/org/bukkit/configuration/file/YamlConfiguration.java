// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;

/**
 * A flat map: a dotted key is one key here, not a path as in Bukkit.
 */
public class YamlConfiguration extends LinkedHashMap<String, Object> {
	public int getInt(String key) {
		return get(key) instanceof Number ? ((Number) get(key)).intValue() : 0;
	}

	public String getString(String key) {
		return get(key) == null ? null : get(key).toString();
	}

	public boolean getBoolean(String key) {
		return Boolean.TRUE.equals(get(key));
	}

	public void set(String key, Object value) {
		put(key, value);
	}
}
