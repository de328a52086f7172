/*
 * Stand-in for the platform library's MapUtil (com.yqbsoft.laser.service.tool.util), which no registry serves.
 */
package com.yqbsoft.laser.service.tool.util;

import java.util.Map;

public class MapUtil {

	public static boolean isEmpty(Map<?, ?> map) {
		return null == map || map.isEmpty();
	}
}
