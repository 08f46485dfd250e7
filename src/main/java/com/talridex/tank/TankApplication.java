/*
 * Creates the SDK object in attachBaseContext, the earliest application callback, then forwards
 * application create and terminate to it. Push starts after the SDK's create.
 */
package com.talridex.tank;

import android.app.Application;
import android.content.Context;

import com.talridex.sdk.IApi;
import com.talridex.tank.lib.JPush;

public class TankApplication extends Application
{
	@Override
	protected void attachBaseContext(Context base)
	{
		super.attachBaseContext(base);
		try
		{
			IApi.create(BuildConfig.SDK_PACKAGE_NAME);
		}
		catch (ReflectiveOperationException e)
		{
			// A missing or unbuildable class stops the app at once, since every later IApi call
			// needs that object.
			throw new IllegalStateException("no SDK " + BuildConfig.SDK_PACKAGE_NAME, e);
		}
		IApi.appAttachBaseContext(base);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		IApi.appCreate(this);
		JPush.onCreate(this);
	}

	@Override
	public void onTerminate()
	{
		IApi.appTerminate(this);
		super.onTerminate();
	}
}
