/*
 * Gives each role a creation time that stays fixed on this device. The first report of a role
 * stores the current time in private shared preferences, and later reports read that time back.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;

import java.util.Map;

public class GameInfoUtil {

	public interface CreateRoleTimeCallback {
		void onSuccess(long createRoleTime);

		void onFail(String msg);
	}

	/** The time, in seconds, when this role was first reported on this device. */
	public static void getCreateRoleTime(Context context, BuildPackageInfo buildPackageInfo,
			UserLoginResponse userLoginResponse, Map<String, String> userExtData, CreateRoleTimeCallback callback) {
		String roleId = userExtData.get("ROLE_ID");
		// Without a logged-in user or a non-empty ROLE_ID there is no key to use, so the callback
		// fails instead.
		if (userLoginResponse == null || Strings.isNullOrEmpty(roleId)) {
			callback.onFail(userLoginResponse == null ? "no user logged in" : "no ROLE_ID");
			return;
		}
		// For example, channel id 7, channel uid uc1 and role k7 give the key 7_uc1_k7.
		String key = buildPackageInfo.getChannelInfo().getId() + "_" + userLoginResponse.getChannelUid() + "_" + roleId;
		SharedPreferences roles = context.getSharedPreferences("fastaccess_role_time", Context.MODE_PRIVATE);
		long time = roles.getLong(key, 0);
		// 0 is the default for a missing key, so a stored time of 0 would also count as unseen.
		if (time == 0) {
			time = System.currentTimeMillis() / 1000;
			roles.edit().putLong(key, time).apply();
		}
		callback.onSuccess(time);
	}
}
