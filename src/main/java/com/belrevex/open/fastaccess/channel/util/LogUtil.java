/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.util.Log;

public class LogUtil {
	public static void d(String msg) {
		Log.d("fastaccess", msg);
	}
}
