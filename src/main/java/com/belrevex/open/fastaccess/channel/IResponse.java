package com.belrevex.open.fastaccess.channel;

/** The answer of the login check: callback when the server replied, failed when it did not. */
public interface IResponse {
	void callback(ReturnValue<UserLoginResponse> returnValue);

	void failed(ReturnValue<UserLoginResponse> returnValue);
}
