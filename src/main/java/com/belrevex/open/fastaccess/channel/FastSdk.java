/*
 * Static bridge from the game to one channel object. BelrevexApplication supplies the packaged
 * settings, init builds the channel class named there by reflection, and the other methods forward
 * to that channel. Calls that take an activity go through channel(activity), which first records
 * that activity as the channel's current context. onNewIntent, onSaveInstanceState and
 * onBackPressed forward without changing it. Settings must come before init, and init before any
 * forwarding call, because channel stays null until init succeeds.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Map;

/** The game's way to the channel named in the packaged BuildPackageInfo. */
public class FastSdk {

	private static BuildPackageInfo buildPackageInfo;
	private static AbstractChannelInterfaceImpl channel;

	/** Set by BelrevexApplication; a new package info lets the old channel go. */
	static void setBuildPackageInfo(BuildPackageInfo info) {
		// Dropping the channel makes the next init build a fresh one from the new settings.
		buildPackageInfo = info;
		channel = null;
	}

	/** The channel, with the activity it is handed now as its current context. */
	private static AbstractChannelInterfaceImpl channel(Activity activity) {
		// Each forwarding call repoints currentContext, so getCurrentContext returns the latest
		// activity passed in here.
		channel.currentContext = activity;
		return channel;
	}

	public static void init(Activity activity) {
		// A second init keeps the existing channel, whatever activity it is given.
		if (channel != null) {
			return;
		}
		try {
			// getConstructor finds only a public constructor taking BuildPackageInfo. A class that
			// does not extend AbstractChannelInterfaceImpl fails the cast with ClassCastException,
			// which the catch below does not cover.
			channel = (AbstractChannelInterfaceImpl) Class.forName(buildPackageInfo.channelClass)
					.getConstructor(BuildPackageInfo.class).newInstance(buildPackageInfo);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("channel " + buildPackageInfo.channelClass, e);
		}
	}

	public static void onCreate(Activity activity) {
		channel(activity).onCreate(activity);
	}

	public static void applicationInit(Activity activity, InitCallback initCallback, LoginCallback loginCallback,
			PayCallback payCallback) {
		// The callbacks are set on the base-class fields before the channel's applicationInit
		// runs, so they are in place for anything it starts.
		channel.loginCallback = loginCallback;
		channel.payCallback = payCallback;
		channel(activity).applicationInit(activity, initCallback, loginCallback, payCallback);
	}

	public static ChannelInfo getChannelInfo() {
		// Reads the packaged settings directly, so this works before init.
		return buildPackageInfo.getChannelInfo();
	}

	public static void login(Activity activity, Object customParam) {
		channel(activity).login(activity, customParam);
	}

	public static void logout(Activity activity, Object customParam) {
		channel(activity).logout(activity, customParam);
	}

	public static void pay(Activity activity, String itemName, Integer amount, String callBackInfo) {
		channel(activity).pay(activity, itemName, amount, callBackInfo);
	}

	public static void setUserExtData(Activity activity, Map<String, String> userExtData) {
		channel(activity).setUserExtData(activity, userExtData);
	}

	public static void exit(Activity activity, Object customParam, ExitCallback exitCallback) {
		channel(activity).exit(activity, customParam, exitCallback);
	}

	public static void onStart(Activity activity) {
		channel(activity).onStart(activity);
	}

	public static void onRestart(Activity activity) {
		channel(activity).onRestart(activity);
	}

	public static void onResume(Activity activity) {
		channel(activity).onResume(activity);
	}

	public static void onPause(Activity activity) {
		channel(activity).onPause(activity);
	}

	public static void onStop(Activity activity) {
		channel(activity).onStop(activity);
	}

	public static void onDestroy(Activity activity) {
		channel(activity).onDestroy(activity);
	}

	public static void onNewIntent(Intent intent) {
		// Uses the field directly, leaving currentContext as it was.
		channel.onNewIntent(intent);
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		channel(activity).onActivityResult(activity, requestCode, resultCode, data);
	}

	public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
		channel(activity).onConfigurationChanged(activity, newConfig);
	}

	public static void onSaveInstanceState(Bundle outState) {
		channel.onSaveInstanceState(outState);
	}

	public static void onBackPressed() {
		channel.onBackPressed();
	}
}
