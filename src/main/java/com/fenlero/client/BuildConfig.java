package com.fenlero.client;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenlero.client.alotaxi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "alotaxi";
  public static final int VERSION_CODE = 518;
  public static final String VERSION_NAME = "5.0.1.8";
}
