package com.talridex.tank;

/**
 * Automatically generated file. DO NOT MODIFY.
 */
public final class Manifest {
	public static final class permission {
		/**
		 * The prefix matches BuildConfig.APPLICATION_ID and must change whenever the application
		 * ID changes.
		 */
		public static final String JPUSH_MESSAGE="com.tank.qy.huai.belrevex.permission.JPUSH_MESSAGE";
	}
}
