/*
 * Outcome of a payment, success or failure, with a message.
 */
package com.belrevex.open.fastaccess.channel;

public interface PayCallback {
	void onSuccess(String msg);

	void onFail(String msg);
}
