/*
 * Gives the app and the game static entry points to one SDK object whose class is chosen at run
 * time. create builds that object by reflection. The app, activity and game methods then forward
 * to its hooks, and results come back through the protected helpers to the Callback given to
 * setCallback. Both statics are shared across the process, so create must run before any
 * forwarding call, and setCallback must run before any result arrives.
 */
package com.talridex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/** The SDK object of the build and the public entry points of the app and the game. */
public abstract class IApi
{
	/** The game's side: each result comes with the cb handle that the game passed. */
	public interface Callback
	{
		void onLoginSuccess(int cb, String uid, String userName, String token);

		void onLoginOutSuccess(int cb);

		void onPaySuccess(int cb);
	}

	/**
	 * The one SDK object for the process; a later create replaces it.
	 */
	private static IApi sdk;
	/**
	 * Read only when a result arrives, so it can be set after create.
	 */
	private static Callback game;

	/**
	 * Set by activityCreate just before onInit, and replaced by each later activityCreate.
	 */
	protected Activity mActivity;

	public static void create(String className) throws ReflectiveOperationException
	{
		// The class must extend IApi and have an accessible no-argument constructor. Otherwise
		// reflection throws, or the cast fails with ClassCastException.
		sdk = (IApi) Class.forName(className).getDeclaredConstructor().newInstance();
	}

	public static void setCallback(Callback callback) { game = callback; }

	/**
	 * Each forwarding method below throws NullPointerException if create has not run, because sdk
	 * is still null.
	 */
	public static void appAttachBaseContext(Context baseContext) { sdk.attachBaseContext(baseContext); }
	public static void appCreate(Context appContext) { sdk.onApplicationCreate(appContext); }
	public static void appTerminate(Context appContext) { sdk.onApplicationTerminate(appContext); }

	/**
	 * The activity is stored first, so onInit can already use mActivity.
	 */
	public static void activityCreate(Activity activity) { sdk.mActivity = activity; sdk.onInit(); }
	public static void activityStart() { sdk.onStart(); }
	public static void activityRestart() { sdk.onRestart(); }
	public static void activityResume() { sdk.onResume(); }
	public static void activityPause() { sdk.onPause(); }
	public static void activityStop() { sdk.onStop(); }
	public static void activityDestroy() { sdk.onDestroy(); }
	public static void activityNewIntent(Intent intent) { sdk.onNewIntent(intent); }
	public static void activityResult(int requestCode, int resultCode, Intent data) { sdk.onActivityResult(requestCode, resultCode, data); }
	public static void activityConfigurationChanged(Configuration newConfig) { sdk.onConfigurationChanged(newConfig); }
	public static void activitySaveInstanceState(Bundle outState) { sdk.onSaveInstanceState(outState); }
	public static void activityBackPressed() { sdk.onBackPressed(); }

	public static void login(int cb) { sdk.Login(cb); }
	public static void logout(int cb) { sdk.LoginOut(cb); }
	public static void pay(String price, String extra, int cb) { sdk.Pay(price, extra, cb); }
	/**
	 * The text is parsed before the object sees it, so malformed JSON throws JSONException here
	 * and never reaches submitExtendData.
	 */
	public static void submitExtendData(String json, int roleType) throws JSONException { sdk.submitExtendData(new JSONObject(json), roleType); }
	public static void exit() { sdk.exitgame(); }
	public static String channelName() { return sdk.Channel(); }
	public static int channelCode() { return sdk.ChannelCode(); }

	/**
	 * Hooks with an empty body are optional. The abstract ones are package-private, so only a
	 * class in com.talridex.sdk can implement them and be instantiated.
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data) {}
	abstract void onApplicationCreate(Context appContext);
	void attachBaseContext(Context baseContext) {}
	abstract void onApplicationTerminate(Context appContext);
	void onConfigurationChanged(Configuration newConfig) {}
	abstract void onInit();
	abstract int ChannelCode();
	abstract String Channel();
	abstract void Login(int cb);
	abstract void LoginOut(int cb);
	abstract void Pay(String price, String extra, int cb);
	abstract void submitExtendData(JSONObject e, int roleType);
	protected void exitgame() {}
	protected void onSaveInstanceState(Bundle outState) {}
	protected void onNewIntent(Intent intent) {}
	protected void onPause() {}
	protected void onDestroy() {}
	protected void onStop() {}
	protected void onStart() {}
	protected void onResume() {}
	protected void onRestart() {}
	protected void onBackPressed() {}

	/**
	 * These helpers forward to the game's Callback and throw NullPointerException if setCallback
	 * was never called.
	 */
	protected void onLoginSuccess(int cb, String uid, String userName, String token) { game.onLoginSuccess(cb, uid, userName, token); }
	protected void onLoginOutSuccess(int cb) { game.onLoginOutSuccess(cb); }
	protected void onPaySuccess(int cb) { game.onPaySuccess(cb); }
}
