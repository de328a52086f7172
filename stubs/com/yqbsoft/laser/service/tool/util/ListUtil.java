/*
 * Stand-in for the platform library's ListUtil (com.yqbsoft.laser.service.tool.util), which no registry serves.
 */
package com.yqbsoft.laser.service.tool.util;

import java.util.Collection;

public class ListUtil {

	public static boolean isEmpty(Collection<?> list) {
		return null == list || list.isEmpty();
	}

	public static boolean isNotEmpty(Collection<?> list) {
		return !isEmpty(list);
	}
}
