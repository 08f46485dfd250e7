/* Stand-in for the UC game SDK: a receiver of its events, through its @Subscribe methods. */
package cn.uc.gamesdk.even;

public abstract class SDKEventReceiver {
}
