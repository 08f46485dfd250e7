package com.belrevex.open.fastaccess.channel.util;

public interface AsyncHttpResponse {
	/** status 1 with the body when the server answered 200, else 0. */
	void getMsg(int status, String msg);
}
