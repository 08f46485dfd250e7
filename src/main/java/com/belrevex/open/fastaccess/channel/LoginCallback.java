/*
 * Login, login failure and logout results, each carrying a customParam object.
 */
package com.belrevex.open.fastaccess.channel;

public interface LoginCallback {
	void onLoginSuccess(UserLoginResponse userLoginResponse, Object customParam);

	void onLoginFailed(ReturnValue returnValue, Object customParam);

	void onLogout(Object customParam);
}
