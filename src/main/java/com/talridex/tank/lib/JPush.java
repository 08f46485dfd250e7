/*
 * Turns on JPush debug mode and then starts the JPush push service with the given Context.
 */
package com.talridex.tank.lib;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class JPush {

    public static void onCreate(Context myApplication) {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(myApplication);
    }

}
