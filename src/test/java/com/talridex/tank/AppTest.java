/*
 * Drives the whole app under Robolectric. Each test launches MainActivity with a pull-up intent
 * and calls the game's IApi entry points. It then checks the results recorded by the
 * IApi.Callback, the params the UC SDK object kept from its last calls, and log lines and toasts.
 * An OpenApiServer on port 18080 runs for each test, and some tests stop it to reach failure
 * paths. Work over HTTP finishes on another thread, so tests wait for it with waitFor.
 */
package com.talridex.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import com.talridex.sdk.IApi;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import openapi.OpenApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Each job from the app's own start: the game's calls through IApi, its results through IApi.Callback. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Data URI of the launch intent; the start test expects UC's init params to carry it as
	 * pullup_info.
	 */
	private static final String PULLUP = "tank://start?from=uc";
	/**
	 * Role JSON in the lenient form that JSONObject accepts, with single quotes and unquoted keys;
	 * %d sets the level.
	 */
	private static final String ROLE = "{accountid:'a1',sec:'s1',kid:'k7',username:'Tiger',sec_id:'9',"
			+ "sec_name:'Zone 9',diamond:'50',legionName:'Steel',level:%d,vipLevel:2}";

	/**
	 * The UC SDK object is a single shared instance, so its fields carry over between tests unless
	 * they are reset.
	 */
	private final UCGameSdk uc = UCGameSdk.defaultSdk();
	private final List<String> results = new ArrayList<>();
	private OpenApiServer server;
	private ActivityController<MainActivity> app;

	@Before
	public void startApp() throws Exception {
		// A receiver left from an earlier test's activity would also get every event, because UC
		// sends each event to all registered receivers.
		uc.receivers.clear();
		// The port matches the notifyUrl that the pay test expects.
		server = new OpenApiServer(18080);
		// Each result becomes one text line in results, in arrival order, so the tests match it as
		// a string.
		IApi.setCallback(new IApi.Callback() {
			@Override
			public void onLoginSuccess(int cb, String uid, String userName, String token) {
				results.add("login " + cb + " " + uid + " " + userName + " " + token);
			}

			@Override
			public void onLoginOutSuccess(int cb) {
				results.add("logout " + cb);
			}

			@Override
			public void onPaySuccess(int cb) {
				results.add("pay " + cb);
			}
		});
		// launch takes MainActivity through create, start and resume, so channel setup has run
		// before each test body.
		app = launch(0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private ActivityController<MainActivity> launch(int flags) {
		Intent intent = new Intent(Intent.ACTION_MAIN, Uri.parse(PULLUP)).addFlags(flags);
		// Robolectric's setup runs create, start, postCreate and resume, then makes the activity
		// visible.
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/** Waits, bounded, for HTTP off the main thread, running what it posts back. */
	private void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 100 rounds of 50 ms, about 5 s in all. Each round idles the main looper so that
		// what HttpTask posts with runOnUiThread gets to run.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The final check makes a timeout fail the test rather than pass silently.
		assertTrue(done.getAsBoolean());
	}

	private boolean logged(String tag, String start) {
		// Matches by prefix against every message logged under the tag.
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith(start));
	}

	private void logIn() throws InterruptedException {
		IApi.login(1);
		// The login result arrives asynchronously, so this waits for the first recorded result.
		waitFor(() -> !results.isEmpty());
	}

	@Test
	public void start() {
		// Checks what reached UC's initSdk: the cp and game ids, landscape orientation, and the
		// launch URI.
		GameParamInfo game = (GameParamInfo) uc.initParams.get("gameParams");
		assertEquals(10001, game.cpId);
		assertEquals(20002, game.gameId);
		assertEquals(UCOrientation.LANDSCAPE, game.orientation);
		assertEquals(PULLUP, uc.initParams.get("pullup_info"));
		// The expected log lines under the Belrevex and JPush tags show that both parts of
		// application setup ran.
		assertTrue(logged("Belrevex", "初始化成功"));
		assertTrue(logged("JPush", "push started"));
	}

	@Test
	public void launchBroughtToFrontFinishesAndKeepsReceiver() {
		// A second launch flagged as brought to front must finish at once. Destroying it must
		// leave the receiver from the first activity registered.
		ActivityController<MainActivity> again = launch(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		assertTrue(again.get().isFinishing());
		again.destroy();
		assertFalse(uc.receivers.isEmpty());
	}

	@Test
	public void login() throws InterruptedException {
		logIn();
		// Expects cb 1 back, uid 1, name player1 and a 36-character token in UUID form. The result
		// line doubles as the failure message.
		assertTrue(results.get(0), results.get(0).matches("login 1 1 player1 [0-9a-f-]{36}"));
	}

	@Test
	public void loginWithNoServerFails() throws InterruptedException {
		// With the server gone, the login check fails. The test waits for the failure log line,
		// and the game must get no result.
		server.stop();
		IApi.login(1);
		waitFor(() -> logged("Belrevex", "登陆失败"));
		assertTrue(results.isEmpty());
	}

	@Test
	public void logout() throws InterruptedException {
		logIn();
		IApi.logout(2);
		// There is no waitFor here: the logout result must already be recorded when logout
		// returns, as the entry after the login.
		assertEquals("logout 2", results.get(1));
	}

	@Test
	public void pay() throws InterruptedException {
		// The German locale writes decimals with a comma, so the 6.00 check shows the amount does
		// not follow the default locale.
		Locale.setDefault(Locale.GERMANY);
		logIn();
		IApi.pay("6", "order-7", 3);
		// Waits for the channel's log line under the fastaccess tag before reading the pay params.
		waitFor(() -> logged("fastaccess", "支付界面关闭"));
		SDKParams params = uc.payParams;
		// The price 6 must arrive as 6.00, with a uc-prefixed order id, the account uc1, and the
		// extra in URL-safe unpadded Base64 as getCallBackInfo makes it. The notify URL must point
		// at the local server, and the sign must be 32 lowercase hex characters, the hex length of
		// an MD5 digest.
		assertEquals("6.00", params.get("amount"));
		assertTrue(((String) params.get("cpOrderId")).startsWith("uc"));
		assertEquals("uc1", params.get("accountId"));
		assertEquals("b3JkZXItNw", params.get("callbackInfo"));
		assertEquals("http://127.0.0.1:18080/charge/notify_uc.hl", params.get("notifyUrl"));
		assertEquals("MD5", params.get("signType"));
		assertTrue(((String) params.get("sign")).matches("[0-9a-f]{32}"));
		assertFalse(logged("Belrevex", "充值失败"));

		// A second pay with a new extra must log the failure line and add no game result, so
		// results still holds only the login.
		IApi.pay("6", "order-8", 3);
		waitFor(() -> logged("Belrevex", "充值失败"));
		assertEquals(1, results.size());
	}

	@Test
	public void payWithSaveUnansweredShowsToast() throws InterruptedException {
		logIn();
		// The server stops after login, so only the request made during pay goes unanswered; the
		// test then waits for the toast text.
		server.stop();
		IApi.pay("6", "order-7", 3);
		waitFor(() -> "网络错误，请重试！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void roleReport() throws Exception {
		logIn();
		// Role type 1 reports to UC: kid becomes roleId, level becomes a Long, and sec_id and
		// sec_name become the zone.
		IApi.submitExtendData(String.format(ROLE, 5), 1);
		SDKParams created = uc.roleParams;
		assertEquals("k7", created.get("roleId"));
		assertEquals(5L, created.get("roleLevel"));
		assertEquals("9", created.get("zoneId"));
		assertEquals("Zone 9", created.get("zoneName"));

		// Sleeping past one second means a freshly taken time, counted in seconds, would differ.
		// An equal roleCTime therefore shows that the first stored time was reused.
		Thread.sleep(1100);
		IApi.submitExtendData(String.format(ROLE, 6), 1);
		assertEquals(6L, uc.roleParams.get("roleLevel"));
		assertEquals(created.get("roleCTime"), uc.roleParams.get("roleCTime"));

		SDKParams last = uc.roleParams;
		// A role type 2 report and a report with only kid and level must leave the same params
		// object in place, so neither reached submitRoleData.
		IApi.submitExtendData(String.format(ROLE, 7), 2);
		IApi.submitExtendData("{kid:'k7',level:8}", 1);
		assertSame(last, uc.roleParams);
	}

	@Test
	public void exitEndsProcess() {
		final int[] exit = {-1};
		// Permission checks pass. checkExit records the status and throws, so the test JVM keeps
		// running after exit is called.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException("exit " + status);
			}
		});
		try {
			IApi.exit();
		} finally {
			// The security manager is removed even on failure, so later tests run without it.
			System.setSecurityManager(null);
		}
		assertEquals(0, exit[0]);
	}

	@Test
	public void lifecycleReachesChannelAndDestroyUnregisters() {
		// Runs each forwarded lifecycle step once; none of them may unregister the receiver.
		app.pause().stop().restart().start().resume().newIntent(new Intent()).saveInstanceState(new Bundle());
		app.get().onConfigurationChanged(new Configuration());
		app.get().onActivityResult(1, 0, null);
		app.get().onBackPressed();
		assertFalse(uc.receivers.isEmpty());
		// Only destroy must unregister the receiver.
		app.pause().stop().destroy();
		assertTrue(uc.receivers.isEmpty());
	}

	@Test
	public void channelIdentity() {
		// The channel's name and code as IApi reports them.
		assertEquals("belrevex", IApi.channelName());
		assertEquals(37, IApi.channelCode());
	}
}
