/*
 * Contract each channel fulfils: setup with the init, login and pay callbacks, the activity
 * lifecycle, and the player's login, logout, pay, exit and role data. Every method returns void,
 * so results come back only through the callbacks.
 */
package com.belrevex.open.fastaccess.channel;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Map;

public interface ChannelInterface {
	/**
	 * FastSdk also stores the login and pay callbacks on the base class before it calls this.
	 */
	void applicationInit(Context appContext, InitCallback initCallback, LoginCallback loginCallback,
			PayCallback payCallback);

	void onCreate(Context context);

	void onStart(Context context);

	void onRestart(Context context);

	void onResume(Context context);

	void onPause(Context context);

	void onStop(Context context);

	void onDestroy(Context context);

	void onNewIntent(Intent intent);

	void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

	void onConfigurationChanged(Context context, Configuration newConfig);

	void onSaveInstanceState(Bundle outState);

	void onBackPressed();

	void login(Context context, Object customParam);

	void logout(Context context, Object customParam);

	void pay(Context context, String itemName, Integer amount, String callBackInfo);

	void exit(Context context, Object customParam, ExitCallback exitCallback);

	void setUserExtData(Context context, Map<String, String> userExtData);
}
