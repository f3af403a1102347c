package com.ixdelor.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixdelor.app";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 156;
  public static final String VERSION_NAME = "1.5.6";
  public static final String UTSVersion = "41353444444643";
  public static final String OAK = "YOUR_OAK_PLACEHOLDER";
}
