package com.belrevex.open.fastaccess.channel.impl.uc;

/** UC's settings, read from the channel's extendInfo. */
public class UCChannelInfo {
	public int cpId;
	public int gameId;
	public boolean landscape;
	public boolean debug;
	/** null leaves the role reports on. */
	public Boolean openSendUserExtData;

	public int getCpId() {
		return cpId;
	}

	public int getGameId() {
		return gameId;
	}

	public boolean getLandscape() {
		return landscape;
	}

	public boolean isDebug() {
		return debug;
	}

	public Boolean getOpenSendUserExtData() {
		return openSendUserExtData;
	}
}
