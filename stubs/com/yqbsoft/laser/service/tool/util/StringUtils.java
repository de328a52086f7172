/*
 * Stand-in for the platform library's StringUtils (com.yqbsoft.laser.service.tool.util), which no registry serves.
 * Takes any object: the code hands it Integers as well as Strings.
 */
package com.yqbsoft.laser.service.tool.util;

public class StringUtils {

	public static boolean isBlank(Object value) {
		return null == value || value.toString().trim().isEmpty();
	}

	public static boolean isNotBlank(Object value) {
		return !isBlank(value);
	}
}
