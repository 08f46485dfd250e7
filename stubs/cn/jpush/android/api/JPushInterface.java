/* Stand-in for the JPush Android client, which no registry serves: it keeps the application context
 * and logs that push started. */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

	private static boolean debugMode;
	private static Context context;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		JPushInterface.context = context.getApplicationContext();
		Log.i("JPush", "push started, debug mode " + debugMode);
	}
}
