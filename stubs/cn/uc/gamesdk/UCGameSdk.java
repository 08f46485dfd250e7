/* Stand-in for the UC game SDK (sign-in and billing), which no registry serves: a player signs in at once,
 * confirms every exit and pays nothing. Events go to the @Subscribe methods of the registered receivers. */
package cn.uc.gamesdk;

import android.app.Activity;

import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class UCGameSdk {

	private static final UCGameSdk SDK = new UCGameSdk();

	/** What a test can read: the receivers and the params of the last initSdk, pay and submitRoleData. */
	public final Set<SDKEventReceiver> receivers = new LinkedHashSet<>();
	public SDKParams initParams, payParams, roleParams;

	private boolean initialized;
	private String sid;

	public static UCGameSdk defaultSdk() {
		return SDK;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.add(receiver);
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.remove(receiver);
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		initParams = params;
		int gameId = ((GameParamInfo) params.get("gameParams")).gameId;
		initialized = gameId > 0;
		if (initialized) {
			send(1);
		} else {
			send(2, "bad gameId " + gameId);
		}
	}

	public void login(Activity activity, SDKParams params) {
		if (!initialized) {
			send(5, "not initialized");
			return;
		}
		sid = UUID.randomUUID().toString();
		send(4, sid);
	}

	public void logout(Activity activity, SDKParams params) {
		if (sid == null) {
			send(14);
			return;
		}
		sid = null;
		send(13);
	}

	/** Unpaid: the pay page closes with nothing paid. */
	public void pay(Activity activity, SDKParams params) {
		payParams = params;
		send(8, new OrderInfo((String) params.get("cpOrderId"), (String) params.get("amount")));
	}

	public void exit(Activity activity, SDKParams params) {
		send(15);
	}

	public void submitRoleData(Activity activity, SDKParams params) {
		roleParams = params;
	}

	private void send(int event, Object... args) {
		for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
			for (Method method : receiver.getClass().getDeclaredMethods()) {
				Subscribe subscribe = method.getAnnotation(Subscribe.class);
				if (subscribe != null && subscribe.event() == event) {
					method.setAccessible(true);
					try {
						method.invoke(receiver, args);
					} catch (ReflectiveOperationException e) {
						throw new RuntimeException(e);
					}
				}
			}
		}
	}
}
