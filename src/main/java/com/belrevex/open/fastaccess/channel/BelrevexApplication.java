package com.belrevex.open.fastaccess.channel;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.InputStream;

/** The application's part of FastSdk: it reads the packaged BuildPackageInfo. */
public class BelrevexApplication {

	public static void onApplicationCreate(Application application) {
		try (InputStream in = application.getAssets().open("build_package_info.json")) {
			FastSdk.setBuildPackageInfo(JSON.<BuildPackageInfo>parseObject(in, BuildPackageInfo.class));
		} catch (IOException e) {
			throw new IllegalStateException("no packaged build_package_info.json", e);
		}
	}

	public static void attachBaseContext(Context baseContext) {
		// The UC channel has nothing to do before the application is created.
	}

	public static void onApplicationTerminate(Application application) {
		FastSdk.setBuildPackageInfo(null);
	}
}
