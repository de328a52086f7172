/*
 * Stand-in for the platform library's SupDisUtil (com.yqbsoft.laser.service.suppercore.cache.dis), which reads the
 * platform's shared settings cache. This one reads the settings from the file SupDisUtil.properties in stubs/,
 * one line a "map name.key".
 */
package com.yqbsoft.laser.service.suppercore.cache.dis;

import java.io.InputStream;
import java.util.Properties;

public class SupDisUtil {

	private static final Properties SETTINGS = new Properties();

	static {
		try (InputStream in = SupDisUtil.class.getResourceAsStream("/SupDisUtil.properties")) {
			SETTINGS.load(in);
		} catch (Exception e) {
			throw new IllegalStateException("SupDisUtil.properties can't be read", e);
		}
	}

	public static String getMap(String mapName, String key) {
		return SETTINGS.getProperty(mapName + "." + key);
	}
}
