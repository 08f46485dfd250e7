package com.belrevex.open.fastaccess.channel.util;

import android.app.Activity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A GET off the main thread; its answer goes to the response on the activity's main thread. */
public class HttpTask {

	private final Activity activity;
	private final AsyncHttpResponse response;
	private String url;
	private int retryTimes;

	public HttpTask(Activity activity, AsyncHttpResponse response) {
		this.activity = activity;
		this.response = response;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** How many more times a failed request is tried. */
	public void setRetryTimes(int retryTimes) {
		this.retryTimes = retryTimes;
	}

	public void execute() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body = null;
				for (int i = 0; i <= retryTimes && body == null; i++) {
					body = get();
				}
				final int status = body == null ? 0 : 1;
				final String msg = body;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						response.getMsg(status, msg);
					}
				});
			}
		}).start();
	}

	/** The body of a 200 answer, or null. */
	private String get() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			if (connection.getResponseCode() != 200) {
				return null;
			}
			try (InputStream in = connection.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			LogUtil.d("GET " + url + " failed: " + e);
			return null;
		}
	}
}
