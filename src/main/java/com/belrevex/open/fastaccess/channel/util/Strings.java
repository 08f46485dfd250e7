/*
 * Treats a null string the same as an empty one.
 */
package com.belrevex.open.fastaccess.channel.util;

public class Strings {
	public static boolean isNullOrEmpty(String s) {
		return s == null || s.isEmpty();
	}
}
