/* Stand-in for the UC game SDK: the game's orientation. */
package cn.uc.gamesdk.open;

public enum UCOrientation {
	PORTRAIT, LANDSCAPE
}
