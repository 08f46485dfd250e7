/* Stand-in for the UC game SDK: the game's init params. */
package cn.uc.gamesdk.open;

/**
 * Holds the game's init params in public fields, each set by its setter.
 */
public class GameParamInfo {
	public int cpId, gameId, serverId;
	public UCOrientation orientation;
	public boolean enablePayHistory, enableUserChange;

	public void setCpId(int cpId) {
		this.cpId = cpId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}

	public void setEnablePayHistory(boolean enablePayHistory) {
		this.enablePayHistory = enablePayHistory;
	}

	public void setEnableUserChange(boolean enableUserChange) {
		this.enableUserChange = enableUserChange;
	}
}
