package com.garrora.melrinia;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean LOG_DEBUG = false;
  public static final String APPLICATION_ID = "com.garrora.melrinia";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ky_melrinia";
  public static final int VERSION_CODE = 208;
  public static final String VERSION_NAME = "4.5.11";
  // Fields from build type: release
  public static final boolean PROXY_ENABLE = false;
  public static final boolean TALACC_DEBUG = false;
}
