/*
 * Base class for the channel classes that FastSdk builds by reflection. It holds the packaged
 * settings, the callbacks and the activity that FastSdk stores on it, and the session id and user
 * from the last accepted login check. validateSid is its network step: HttpTask sends the request,
 * and the reply is parsed on the main thread. Lifecycle hooks do nothing by default, and
 * setUserExtData hands off to the subclass's setUserExtData0.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.belrevex.open.fastaccess.channel.util.AsyncHttpResponse;
import com.belrevex.open.fastaccess.channel.util.HttpTask;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

public abstract class AbstractChannelInterfaceImpl implements ChannelInterface {

	protected BuildPackageInfo buildPackageInfo;
	protected LoginCallback loginCallback;
	protected PayCallback payCallback;
	/** The user of the last accepted login check. */
	protected UserLoginResponse userLoginResponse;
	/** The channel's session id, checked by validateSid. */
	protected String sessionId;
	protected boolean serverPayCallbackFlag;
	/** The activity that FastSdk last handed to the channel. */
	Context currentContext;

	/**
	 * FastSdk.init looks up exactly this one-argument constructor by reflection, so each subclass
	 * needs a public constructor taking BuildPackageInfo.
	 */
	public AbstractChannelInterfaceImpl(BuildPackageInfo buildPackageInfo) {
		this.buildPackageInfo = buildPackageInfo;
	}

	public Context getCurrentContext() {
		return currentContext;
	}

	protected void useComplexServerPayCallback() {
		serverPayCallbackFlag = true;
	}

	/** Asks the open-API server's login check about sessionId; an accepted user is kept. */
	protected void validateSid(Context context, final IResponse response) {
		// The context must be an Activity, or the cast throws ClassCastException; HttpTask uses
		// the activity to run getMsg on the main thread.
		HttpTask task = new HttpTask((Activity) context, new AsyncHttpResponse() {
			@Override
			public void getMsg(int status, String msg) {
				// Status 0 means HttpTask got no 200 body from any try; failed then gets a fresh
				// ReturnValue, which is a failure with no value.
				if (status != 1) {
					response.failed(new ReturnValue<UserLoginResponse>());
					return;
				}
				ReturnValue<UserLoginResponse> returnValue = JSON.parseObject(msg,
						new TypeReference<ReturnValue<UserLoginResponse>>() {});
				// A failed reply leaves the earlier userLoginResponse in place; callback runs
				// either way.
				if (returnValue.isSuccess()) {
					userLoginResponse = returnValue.getValue();
				}
				response.callback(returnValue);
			}
		});
		task.setUrl(buildPackageInfo.openApiUrl + "/validateSid.hl?sid=" + sessionId + "&channelId="
				+ buildPackageInfo.getChannelInfo().getId());
		task.execute();
	}

	/** The game's pass-through info as URL-safe Base64, without padding, for URL queries. */
	protected String getCallBackInfo(String info) {
		// For example, 7 UTF-8 bytes become 10 characters instead of 12. The characters - and _
		// replace + and /, so the text can go into a URL query without escaping.
		return Base64.getUrlEncoder().withoutPadding().encodeToString(info.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public void setUserExtData(Context context, Map<String, String> userExtData) {
		setUserExtData0(context, userExtData);
	}

	protected abstract void setUserExtData0(Context context, Map<String, String> userExtData);

	@Override
	public void onStart(Context context) {
	}

	@Override
	public void onRestart(Context context) {
	}

	@Override
	public void onResume(Context context) {
	}

	@Override
	public void onPause(Context context) {
	}

	@Override
	public void onStop(Context context) {
	}

	@Override
	public void onDestroy(Context context) {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onConfigurationChanged(Context context, Configuration newConfig) {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onBackPressed() {
	}
}
