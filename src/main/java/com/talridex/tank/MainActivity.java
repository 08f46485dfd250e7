/*
 * Forwards each lifecycle event of this activity to IApi, which passes it to the SDK object the
 * application created. Create, start, restart, resume, new intent, result, configuration and save
 * events reach the SDK after the superclass runs. Pause, stop, destroy and back reach it before
 * the superclass runs.
 */
package com.talridex.tank;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.talridex.sdk.IApi;

/** The launcher: the game's engine draws the screen; the SDK gets the activity's lifecycle. */
public class MainActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Android creates the Application, and so runs TankApplication's IApi.create, before any
		// activity, so the SDK object already exists here.
		IApi.activityCreate(this);
	}

	@Override
	protected void onStart() { super.onStart(); IApi.activityStart(); }

	@Override
	protected void onRestart() { super.onRestart(); IApi.activityRestart(); }

	@Override
	protected void onResume() { super.onResume(); IApi.activityResume(); }

	@Override
	protected void onPause() { IApi.activityPause(); super.onPause(); }

	@Override
	protected void onStop() { IApi.activityStop(); super.onStop(); }

	@Override
	protected void onDestroy() { IApi.activityDestroy(); super.onDestroy(); }

	@Override
	protected void onNewIntent(Intent intent) { super.onNewIntent(intent); IApi.activityNewIntent(intent); }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		IApi.activityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		IApi.activityConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		IApi.activitySaveInstanceState(outState);
	}

	@Override
	public void onBackPressed() { IApi.activityBackPressed(); super.onBackPressed(); }
}
