/*
 * Connects the generic channel interface to the UC game SDK. The constructor parses the channel's
 * JSON extend info. applicationInit must run first: it registers the SDK event receiver and starts
 * SDK initialisation. Most SDK results (init, login, pay-page close, logout, exit) come back
 * asynchronously as numbered events on eventReceiver, which forwards them to the callbacks held
 * here or in the superclass. Payment chains two HTTP requests (save callback info, then fetch a
 * sign) before the SDK pay page opens. The lifecycle hooks detect a relaunched duplicate activity
 * and keep it from unregistering the SDK receiver.
 */
package com.belrevex.open.fastaccess.channel.impl.uc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.UCLogLevel;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import com.alibaba.fastjson.JSON;
import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.ChannelInterface;
import com.belrevex.open.fastaccess.channel.ExitCallback;
import com.belrevex.open.fastaccess.channel.IResponse;
import com.belrevex.open.fastaccess.channel.InitCallback;
import com.belrevex.open.fastaccess.channel.LoginCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.ReturnValue;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;
import com.belrevex.open.fastaccess.channel.util.AsyncHttpResponse;
import com.belrevex.open.fastaccess.channel.util.GameInfoUtil;
import com.belrevex.open.fastaccess.channel.util.HttpTask;
import com.belrevex.open.fastaccess.channel.util.LogUtil;
import com.belrevex.open.fastaccess.channel.util.Strings;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class UCChannelInterfaceImpl extends AbstractChannelInterfaceImpl implements ChannelInterface {

	/**
	 * Data string of the launching intent, handed to the SDK as "pullup_info". onCreate overwrites
	 * it every time; applicationInit fills it only if it is still null or empty.
	 */
	private String pullupInfo;

	/**
	 * Kept because init and exit results arrive later through eventReceiver. exitCallback stays
	 * null until exit is called, which is why onExitSucc checks it.
	 */
	private InitCallback initCallback;
	private ExitCallback exitCallback;
	
	/**
	 * Parsed once from the extend-info JSON; supplies CP id, game id, orientation, debug flag and
	 * the user-data reporting switch.
	 */
	private UCChannelInfo ucChannelInfo;

	public UCChannelInterfaceImpl(BuildPackageInfo buildPackageInfo) {
		super(buildPackageInfo);
		ucChannelInfo = JSON.parseObject(buildPackageInfo.getChannelInfo().getExtendInfo(), UCChannelInfo.class);
	}

	@Override
	public void applicationInit(Context appContext, InitCallback initCallback, LoginCallback loginCallback,
			PayCallback payCallback) {
		
		// The context must really be an Activity, or this cast throws ClassCastException; the same
		// holds for every cast to Activity below.
		if (Strings.isNullOrEmpty(pullupInfo)) {
			pullupInfo = ((Activity) appContext).getIntent().getDataString();
		}
		
		this.initCallback = initCallback;

		useComplexServerPayCallback();
		// 注册SDK回调事件监听器
		UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);

		// 初始化参数。
		ucSdkInit(appContext);
	}

	@Override
	public void onCreate(Context context) {
		Activity activity = (Activity) context;
		pullupInfo = activity.getIntent().getDataString();
		// 重新拉起，结束当前activity
		if ((activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			Log.i("fastaccess", "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
			mRepeatCreate = true;
			activity.finish();
		}
	}
	/**
	 * Like the hooks below, it delegates to the superclass and only adds a log line for a
	 * relaunched duplicate.
	 */
	@Override
	public void onStart(Context context) {
		super.onStart(context);
		if(mRepeatCreate)
		{
			Log.i("fastaccess", "onStart is repeat activity!");
		}
	}
	
	@Override
	public void onRestart(Context context) {
		super.onRestart(context);
		if(mRepeatCreate)
		{
			Log.i("fastaccess", "onRestart is repeat activity!");
		}
	}
	
	@Override
	public void onStop(Context context) {
		super.onStop(context);
		if (mRepeatCreate) {
			Log.i("fastaccess", "onStop is repeat activity!");
		}
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(mRepeatCreate)
		{
			Log.i("fastaccess", "onNewIntent is repeat activity!");
		}
	}
	
	@Override
	public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		super.onActivityResult(context, requestCode, resultCode, data);
		if(mRepeatCreate)
		{
			Log.i("fastaccess", "onActivityResult is repeat activity!");
		}
	}
	
	@Override
	public void onResume(Context context) {
		super.onResume(context);
		if(mRepeatCreate)
		{
			Log.i("onResume", "onResume is repeat activity!");
		}
	}
	
	@Override
	public void onPause(Context context) {
		super.onPause(context);
		if(mRepeatCreate)
		{
			Log.i("fastaccess", "onPause is repeat activity!");
		}
	}
	
	/**
	 * Builds the SDK init parameters from ucChannelInfo and pullupInfo. Success or failure
	 * normally comes back as event 1 or 2; only AliLackActivityException is reported synchronously
	 * here.
	 */
	private void ucSdkInit(Context appContext) {
		// 创建初始化参数实例
		GameParamInfo gpi = new GameParamInfo();
		// 设置CP ID和游戏ID
		gpi.setCpId(ucChannelInfo.getCpId());
		gpi.setGameId(ucChannelInfo.getGameId());
		gpi.setServerId(0);
		// 设置游戏方向
		gpi.setOrientation(ucChannelInfo.getLandscape() ? UCOrientation.LANDSCAPE : UCOrientation.PORTRAIT);
		// 显示充值历史
		gpi.setEnablePayHistory(true);
		// 关闭切换账号
		gpi.setEnableUserChange(false);
		// 设置日志级别和调试模式
		SDKParams sdkParams = new SDKParams();
		// The log level is DEBUG whatever ucChannelInfo.isDebug() says; only debugMode follows the
		// channel setting.
		sdkParams.put("logLevel", UCLogLevel.DEBUG);
		sdkParams.put("debugMode", ucChannelInfo.isDebug());
		// 将游戏参数对象放入SdkParams中
		sdkParams.put("gameParams", gpi);
		// 将拉起信息放入SdkParams
		sdkParams.put("pullup_info", pullupInfo);
		try {
			// 调用initSdk初始化游戏SDK
			UCGameSdk.defaultSdk().initSdk((Activity) appContext, sdkParams);
		} catch (AliLackActivityException e) {
			Log.i("fastaccess", "aliuc init failed. message:" + e.getMessage());
			// initCallback was stored in applicationInit before ucSdkInit is called, so it is set
			// here.
			initCallback.onInitFail("aliuc init failed.");
		}
	}

	@Override
	public void login(Context context, Object customParam) {
		// The login result comes back as event 4 or 5. Only an exception thrown synchronously is
		// reported here, with an empty ReturnValue.
		try {
			UCGameSdk.defaultSdk().login((Activity) context, null);
		} catch (Exception e) {
			Log.e("fastaccess", "aliuc login failed", e);
			loginCallback.onLoginFailed(new ReturnValue<UserLoginResponse>(), null);
		}
	}

	@Override
	public void pay(Context context, String itemName, Integer amount, String callBackInfo) {
		// 随机生成订单号
		final String orderId = "uc" + UUID.randomUUID().toString();
		// 保存回调信息
		String baseUrl = buildPackageInfo.getChargeOpenApiUrl();
		String url = baseUrl+"/saveCallbackInfo.hl?id="+orderId+"&callbackInfo="+getCallBackInfo(callBackInfo);
		// amount is in cents. For example 1999 becomes 19.99, giving "19.99", and 5 gives "0.05";
		// Locale.US keeps the decimal point a dot.
		final String ucAmount = String.format(Locale.US, "%.2f", (double)amount/100);
		// Pay needs a logged-in user: userLoginResponse is dereferenced here, so a null value
		// throws before any request is sent.
		final String uid = userLoginResponse.getChannelUid();

		Log.d("fastaccess", "uiduid:" + uid);
		// 保存成功后再获取签名数据
		final Activity a = (Activity) context;
		HttpTask ht = new HttpTask(a,new AsyncHttpResponse(){
			@Override
			public void getMsg(int status, String msg) {
				// Only status 1 with the exact body "ok" moves on to the sign request. Anything
				// else shows a toast, and payCallback is not called.
				if (status == 1 && "ok".equals(msg)) {
					HttpTask httpTask = new HttpTask(a,new AsyncHttpResponse() {

						@Override
						public void getMsg(int status, String sign) {
							
							// The status argument is ignored; only a non-empty sign opens the pay
							// page, and a null or empty one reports onFail.
							if(!Strings.isNullOrEmpty(sign))
							{
								// 支付界面（进入支付SDK界面）
								SDKParams sdkParams = new SDKParams();
								// 支付金额，单位为元
								sdkParams.put("amount", ucAmount);
								// CP订单号
								sdkParams.put("cpOrderId", orderId);
								// 账户ID
								sdkParams.put("accountId", uid);
								// 透传信息
								sdkParams.put("callbackInfo",getCallBackInfo(callBackInfo));				
								// 支付成功之后服务器的通知地址
								sdkParams.put("notifyUrl", buildPackageInfo.getNotifyUrl());
								// 签名方法
								sdkParams.put("signType", "MD5");
								// 签名串
								sdkParams.put("sign", sign);
								// 调用pay方法，打开平台支付页面
								try {
									// The payment outcome is not reported here. Closing the pay
									// page arrives as event 8, and a successful order as event 7.
									UCGameSdk.defaultSdk().pay(a, sdkParams);

								} catch (Exception e) {
									payCallback.onFail("pay failed");
								}
								
							}
							else
							{
								payCallback.onFail("pay failed");
							}	
							
						}	
					});
					httpTask.setUrl(getUrl(ucAmount, orderId, uid, getCallBackInfo(callBackInfo), buildPackageInfo.getNotifyUrl()));
					// 设置失败后的重试次数
					httpTask.setRetryTimes(3);
					httpTask.execute();
				}
				else
				{
					Toast.makeText(context, "网络错误，请重试！", Toast.LENGTH_LONG).show();
				}
			}			
		});
		ht.setUrl(url);
		ht.execute();
		
	}
	
	/**
	 * Appends the five pay fields and the channel id as query parameters to the charge API base
	 * URL, e.g. base + "/getsign_uc.hl?amount=19.99&cpOrderId=uc…&accountId=…".
	 */
	private String getUrl(String ucAmount,String orderId,String uid,String callBackInfo,String notifyUrl)
	{
		String channelId = buildPackageInfo.getChannelInfo().getId();
		String baseUrl = buildPackageInfo.getChargeOpenApiUrl();
		String url = baseUrl+"/getsign_uc.hl?amount="+ucAmount+"&cpOrderId="+orderId+"&accountId="+uid+"&callbackInfo="+callBackInfo+"&channelId="+channelId+"&notifyUrl="+notifyUrl;
		return url;
	}

	@Override
	public void logout(Context context, Object customParam) {
		try {
			// The logout result arrives as event 13 or 14; a synchronous exception is ignored.
			UCGameSdk.defaultSdk().logout((Activity) context, null);
		} catch (Exception e) {
		}
	}

	@Override
	public void exit(Context context, Object customParam, ExitCallback exitCallback) {
		this.exitCallback = exitCallback;

		try {
			// When the SDK's exit dialog completes, event 15 reaches onExitSucc, which uses the
			// callback stored above; a cancel (event 16) does nothing.
			UCGameSdk.defaultSdk().exit((Activity) context, null);
		} catch (Exception e) {
			// Without the SDK's exit dialog the game asks for itself.
			exitCallback.onCustomExit("");
		}
	}

	@Override
	public void onDestroy(Context context) {
		super.onDestroy(context);
		// Only the non-duplicate instance unregisters the receiver that applicationInit
		// registered.
		if (mRepeatCreate) {
			Log.i("fastaccess", "onDestroy is repeat activity!");
		} else {
			// 注销回调事件监听器
			UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
		}
	}

	/**
	 * SDK回调事件监听器
	 */
	private SDKEventReceiver eventReceiver = new SDKEventReceiver() {

		// Init results are switched onto the UI thread of the current activity before initCallback
		// runs.
		@Subscribe(event = 1)
		private void onInitSucc() {
			Activity activity = (Activity) getCurrentContext();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					initCallback.onInitSuccess("init success");
				}
			});
		}

		@Subscribe(event = 2)
		private void onInitFailed(final String desc) {
			Activity activity = (Activity) getCurrentContext();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					initCallback.onInitFail(desc);
				}
			});
		}

		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {
			// The SDK session id is stored, then checked through validateSid. Login counts as
			// successful only if the returned value reports success. Unlike the init handlers,
			// these callbacks are not posted to the UI thread here.
			sessionId = sid;
			validateSid(getCurrentContext(), new IResponse() {
				@Override
				public void failed(ReturnValue<UserLoginResponse> returnValue) {
					loginCallback.onLoginFailed(returnValue, null);
				}

				@Override
				public void callback(ReturnValue<UserLoginResponse> returnValue) {
					if (returnValue.isSuccess()) {
						loginCallback.onLoginSuccess(returnValue.getValue(), null);
					}
					else {
						loginCallback.onLoginFailed(returnValue, null);
					}
				}
			});
		}

		@Subscribe(event = 5)
		private void onLoginFailed(final String desc) {
			Activity activity = (Activity) getCurrentContext();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.i("fastaccess", "aliuc login failed. message:" + desc);
					loginCallback.onLoginFailed(new ReturnValue<UserLoginResponse>(), null);
				}
			});
		}

		@Subscribe(event = 7)
		private void onPaySucc(OrderInfo orderInfo) {
			if (orderInfo != null) {
				StringBuilder sb = new StringBuilder();
				sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
				sb.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
				sb.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
				sb.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
				Log.e("fastaccess", "支付下单成功: callback orderInfo = " + sb);
			}
		}

		@Subscribe(event = 8)
		private void onPayUserExit(OrderInfo orderInfo) {
			if (orderInfo != null) {
				StringBuilder sb = new StringBuilder();
				sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
				sb.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
				sb.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
				sb.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
				Log.e("fastaccess", "支付界面关闭: callback orderInfo = " + sb);
			}
			// A true serverPayCallbackFlag is consumed (reset to false) and no failure is
			// reported. Otherwise, closing the pay page is reported as a failure.
			if(serverPayCallbackFlag){
				serverPayCallbackFlag = false;
			}else{
				payCallback.onFail("");
			}	
		}

		@Subscribe(event = 13)
		private void onLogoutSucc() {
			// loginCallback is checked because a logout event may arrive before it has been set.
			if (loginCallback != null)
				loginCallback.onLogout("");
		}

		@Subscribe(event = 14)
		private void onLogoutFailed() {
			
		}

		@Subscribe(event = 15)
		private void onExitSucc() {
			if (exitCallback != null)
				exitCallback.onExitSuccess("");
		}
		
		@Subscribe(event = 16)
		private void onExitCanceled() {
			
		}
	};
	

	/**
	 * Set only in onCreate for a relaunched activity; read by the lifecycle hooks and onDestroy.
	 */
	public boolean mRepeatCreate = false;
	@Override
	protected void setUserExtData0(final Context context, final Map<String, String> userExtData) {

		// A null switch counts as enabled. Only an explicit false stops reporting, so a channel
		// JSON without the field still reports.
		if(ucChannelInfo.getOpenSendUserExtData() != null && !ucChannelInfo.getOpenSendUserExtData())
		{	
			LogUtil.d("客户端报送已关闭");
			return;
		}


    	// The role creation time is fetched asynchronously. Role data is submitted only on
    	// success; a failure is just logged.
    	GameInfoUtil.getCreateRoleTime(context, buildPackageInfo, userLoginResponse, userExtData, new GameInfoUtil.CreateRoleTimeCallback() {
    		@Override
    		public void onSuccess(long createRoleTime) {
				setUserExtData_Real(context, userExtData, createRoleTime+"");
    		}

			@Override
			public void onFail(String msg) {
				LogUtil.d(msg);
			}
		});
	}

	private void setUserExtData_Real(final Context context, final Map<String, String> userExtData, String createRoleTimeStr) {
		try {
			String action = userExtData.get("ACTION");
			// Only ACTION "1" or "2" is submitted; any other value, including null, is ignored.
			if ("2".equals(action) || "1".equals(action)) {
				SDKParams params = new SDKParams();
				params.put("roleId", userExtData.get("ROLE_ID"));
				params.put("roleName", userExtData.get("ROLE_NAME"));
				// A null or non-numeric ROLE_LEVEL throws NumberFormatException, which the catch
				// below logs, so nothing is submitted. createRoleTimeStr comes from a long, so it
				// always parses.
				params.put("roleLevel", Long.parseLong(userExtData.get("ROLE_LEVEL")));
				params.put("roleCTime", Long.parseLong(createRoleTimeStr));
				params.put("zoneId", userExtData.get("ZONE_ID"));
				params.put("zoneName", userExtData.get("ZONE_NAME"));
				UCGameSdk.defaultSdk().submitRoleData((Activity) context, params);
			}
		} catch (Exception e) {
			Log.e("fastaccess", "aliuc setUserExtData error. message:" + e.getMessage());
		}
	}
}
