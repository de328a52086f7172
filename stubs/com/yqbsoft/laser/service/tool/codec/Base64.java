/*
 * Stand-in for the platform library's Base64 codec (com.yqbsoft.laser.service.tool.codec), which no registry serves.
 * Hands on to java.util.Base64.
 */
package com.yqbsoft.laser.service.tool.codec;

public class Base64 {

	public static byte[] encodeBase64(byte[] bytes) {
		return java.util.Base64.getEncoder().encode(bytes);
	}
}
