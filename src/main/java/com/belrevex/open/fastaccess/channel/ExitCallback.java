/*
 * The two ways a channel's exit can end, each with a message.
 */
package com.belrevex.open.fastaccess.channel;

public interface ExitCallback {
	void onExitSuccess(String msg);

	void onCustomExit(String msg);
}
