/* Stand-in for the UC game SDK: the params of a call, by name. */
package cn.uc.gamesdk.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
