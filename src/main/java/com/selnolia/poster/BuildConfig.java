package com.selnolia.poster;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.selnolia.poster";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "4.2.51";
  public static final int VERSION_CODE = 4251;
}
