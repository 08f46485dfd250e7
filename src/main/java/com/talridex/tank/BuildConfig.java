package com.talridex.tank;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "com.tank.qy.huai.belrevex";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "belrevex";
    public final static int VERSION_CODE = 3;
    public final static String VERSION_NAME = "1.0.1";
    public final static String SDK_PACKAGE_NAME = "com.talridex.sdk.Belrevex";
}
