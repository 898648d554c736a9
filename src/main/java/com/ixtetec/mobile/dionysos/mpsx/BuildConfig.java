package com.ixtetec.mobile.dionysos.mpsx;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixtetec.mobile.dionysos.mpsx";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.02.018";
  public static final int VERSION_CODE = 122;
}
