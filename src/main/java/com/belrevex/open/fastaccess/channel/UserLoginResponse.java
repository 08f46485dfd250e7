/*
 * The user returned by the login check: validateSid parses it from JSON by field name and keeps it
 * on the channel as the current user. The getters only read the public fields.
 */
package com.belrevex.open.fastaccess.channel;

/** The user that the open-API server's login check answers. */
public class UserLoginResponse {
	public long uid;
	/**
	 * channelUid, not uid, goes into the role-time key in GameInfoUtil.
	 */
	public String channelUid;
	public String accessToken;
	public String nickName;
	public String channel;
	public boolean bindPhone;
	public boolean bindEmail;

	public long getUid() {
		return uid;
	}

	public String getChannelUid() {
		return channelUid;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getNickName() {
		return nickName;
	}

	public String getChannel() {
		return channel;
	}

	public boolean isBindPhone() {
		return bindPhone;
	}

	public boolean isBindEmail() {
		return bindEmail;
	}
}
