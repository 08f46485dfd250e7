/*
 * Connects the game's IApi channel hooks to the FastSdk channel SDK. Application and activity
 * lifecycle events are passed on, with mActivity, to BelrevexApplication or FastSdk. Game requests
 * (login, logout, pay, role data, exit) become FastSdk calls. Each request first stores its
 * integer callback handle in a field. The listeners registered in onInit later read that field and
 * answer through IApi's onLoginSuccess, onLoginOutSuccess or onPaySuccess. Those listeners exist
 * only after onInit has run, so login, logout and pay replies depend on it.
 */
package com.talridex.sdk;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.belrevex.open.fastaccess.channel.ExitCallback;
import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.channel.BelrevexApplication;
import com.belrevex.open.fastaccess.channel.InitCallback;
import com.belrevex.open.fastaccess.channel.LoginCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.ReturnValue;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Belrevex extends IApi
{
	private String Extra;
	/**
	 * Each field holds the handle of the latest request of its kind. A second request made before
	 * the first one answers overwrites it, so the reply goes to the newer handle.
	 */
	private int LoginCb;
	private int LoginOutCb;
	private int PayCb;
	/**
	 * Only onInitSuccess sets this to true. A failed init leaves it false, so the next onInit
	 * calls FastSdk.init again.
	 */
	private boolean isInit = false;

	void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		FastSdk.onActivityResult(mActivity, requestCode, resultCode, data);
	}

	
	@Override
	void onApplicationCreate(Context appContext)
	{
		BelrevexApplication.onApplicationCreate((Application)appContext);
		
	}

	@Override
	void attachBaseContext(Context baseContext)
	{
		super.attachBaseContext(baseContext);
		BelrevexApplication.attachBaseContext(baseContext);
	}
	
	
	
	@Override
	void onApplicationTerminate(Context appContext)
	{
		BelrevexApplication.onApplicationTerminate((Application)appContext);
	}
	
	@Override
	void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		FastSdk.onConfigurationChanged(mActivity, newConfig);
	}
	
	@Override
	void onInit()
	{
		// Only FastSdk.init is skipped once init has succeeded. onCreate and applicationInit still
		// run on every onInit call and register fresh listeners.
		if (!isInit)
		{
			FastSdk.init(mActivity);
		}
		FastSdk.onCreate(mActivity);
		InitCallback initCallback = new InitCallback() {
			@Override
			public void onInitFail(String s) {
				Log.d("Belrevex", "初始化失败:" + s);
			}
			
			@Override
			public void onInitSuccess(String s) {
				Log.d("Belrevex", "初始化成功:" + s);
				isInit = true;
			}
		};
		LoginCallback loginCallback = new LoginCallback() {
			@Override
			public void onLoginFailed(ReturnValue returnValue, Object o) {
				Log.d("Belrevex", "登陆失败:" + JSON.toJSONString(returnValue));
			}
			
			@Override
			public void onLoginSuccess(UserLoginResponse userLoginResponse, Object o) {
				// Only the token, the uid turned into a string and the nickname reach the game.
				// The results of the other getters here are discarded.
				FastSdk.getChannelInfo().getProductId();//渠道ID
				String accToken = userLoginResponse.getAccessToken();//用户token
				String uid = userLoginResponse.getUid()+"";//用户UID
				userLoginResponse.getChannel();//当前渠道Id
				userLoginResponse.getChannelUid();//渠道UID
				userLoginResponse.isBindPhone();//是否绑定手机号
				userLoginResponse.isBindEmail();//是否绑定邮箱
				String userName = userLoginResponse.getNickName();//用户昵称
				Belrevex.this.onLoginSuccess(LoginCb, uid, userName, accToken);
				
			}
			
			@Override
			public void onLogout(Object o) {
				Log.d("Belrevex", "退出成功----返回重新登陆页面");
				onLoginOutSuccess(LoginOutCb);
			}
			
		};
		PayCallback payCallback = new PayCallback() {
			@Override
			public void onSuccess(String s) {
				Log.d("Belrevex", "充值成功:" + s);
				onPaySuccess(PayCb);
			}
			
			@Override
			public void onFail(String s) {
				Log.d("Belrevex", "充值失败:" + s);
			}
		};
		FastSdk.applicationInit(mActivity, initCallback, loginCallback, payCallback);
	}

	@Override
	int ChannelCode()
	{
		return 37;
	}

	@Override
	String Channel()
	{
		return "belrevex";
	}


	@Override
	void Login(int cb)
	{
		LoginCb = cb;
		FastSdk.login(mActivity, true);
	}

	@Override
	void LoginOut(int cb)
	{
		// Stores the handle and logs out of the channel. onLoginOutSuccess runs when FastSdk
		// reports the logout through onLogout.
		LoginOutCb = cb;
		FastSdk.logout(mActivity, null);
	}

	@Override
	void Pay(String price, String extra, int cb)
	{
		PayCb = cb;
		// The price string is in whole units and is multiplied by 100 for the SDK, so "6" becomes
		// 600. A non-integer such as "6.5" makes parseInt throw NumberFormatException, which this
		// method does not catch.
		FastSdk.pay(mActivity, "钻石", Integer.parseInt(price) * 100, extra);
	}

	@Override
	void submitExtendData(JSONObject e, int roleType)
	{
		try
		{
			// Every key read below must be present. getString and getInt throw JSONException on a
			// missing key, and the catch then skips the whole report. The accountid and sec reads
			// have no effect other than requiring those keys.
			e.getString("accountid");
			e.getString("sec");
			String kid = e.getString("kid");
			String role_name = e.getString("username");
			String server_id = e.getString("sec_id");
			String server_name = e.getString("sec_name");
			String diamond = e.getString("diamond");
            String legionName = e.getString("legionName");
            int role_level = e.getInt("level");
            int vip = e.getInt("vipLevel");
            String scene = null;
            // The game's roleType codes map to the channel's ACTION codes: 1 becomes "1" (create),
            // 2 becomes "3" (level-up) and 3 becomes "2" (role info). Any other roleType leaves
            // scene null, and ACTION is then stored as null.
            switch (roleType)
            {
                case 1:
                    scene = "1";     //上报角色创建
                    break;
                case 2:
                    scene = "3";     //上报角色升级
                    break;
                case 3:
                    scene = "2";      //上报角色信息
                    break;
            }
			
			Map<String, String> userExtData = new HashMap<>();
			userExtData.put("ACTION", scene);  //数据接口类别，1上报角色创建，2上报角色信息，3上报角色升级
			userExtData.put("ROLE_ID", kid);        //角色Id
			userExtData.put("ROLE_NAME", role_name);      //角色昵称
			userExtData.put("ROLE_LEVEL", role_level+"");     //角色等级
			userExtData.put("PARTY_NAME", legionName);       //角色所在帮派名称
			userExtData.put("BALANCE", diamond);            //角色拥有的游戏币
			userExtData.put("VIP", vip+"");                   //角色vip级别
			userExtData.put("ZONE_ID", server_id);                //区服id
			userExtData.put("ZONE_NAME", server_name);            //区服名称
			FastSdk.setUserExtData(mActivity, userExtData);
			
		}catch (JSONException e1){
            e1.printStackTrace();
        }
		
	}
	
	protected void onNewIntent(Intent intent)
	{
		FastSdk.onNewIntent(intent);
	}
	
	protected void onPause()
	{
		FastSdk.onPause(mActivity);
	}
	protected void onDestroy()
	{
		FastSdk.onDestroy(mActivity);
	}
	protected void onStop()
	{
		FastSdk.onStop(mActivity);
	}
	protected void onStart()
	{
		FastSdk.onStart(mActivity);
	}
	protected void onResume()
	{
		FastSdk.onResume(mActivity);
	}
	protected void onRestart()
	{
		FastSdk.onRestart(mActivity);
	}
	protected void onBackPressed()
	{
		FastSdk.onBackPressed();
	}
	
	@Override
	protected void exitgame()
	{
		super.exitgame();
		// super.exitgame runs before the SDK exit flow. onExitSuccess ends the process at once.
		// onCustomExit asks the player to confirm with a dialog.
		FastSdk.exit(mActivity, null, new ExitCallback() {
			@Override
			public void onExitSuccess(String s) {
				System.exit(0);
				android.os.Process.killProcess(android.os.Process.myPid());
			}

			@Override
			public void onCustomExit(String s) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setTitle("提示").setMessage("确认要退出游戏吗？").setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Confirming calls onDestroy, which passes the event to FastSdk.onDestroy,
						// then finishes the activity before the process exits.
						onDestroy();
						mActivity.finish();
						System.exit(0);
					}
				})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
			}
		});
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		FastSdk.onSaveInstanceState(outState);
	}
}
