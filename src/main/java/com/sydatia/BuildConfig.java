package com.sydatia;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.telderix";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Telderix";
  public static final int VERSION_CODE = 69;
  public static final String VERSION_NAME = "4.3.1";
  public static final String CHANNEL = "WEB";
}
