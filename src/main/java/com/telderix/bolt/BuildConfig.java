package com.telderix.bolt;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.telderix";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "Dinghuo";
    public static final int VERSION_CODE = 571;
    public static final String VERSION_NAME = "";
    public static final String APPMARK = "示例";
    public static final String CHANNEL = "dinghuo";
    public static final Integer PID = 3;
}
