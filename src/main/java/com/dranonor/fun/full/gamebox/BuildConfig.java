package com.dranonor.fun.full.gamebox;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dranonor.fun.full.gamebox";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 21;
  public static final String VERSION_NAME = "1.15";
  public static final String API_KEY = "https://www.gamebox-api.example/app/rim/gamezop.json";
  public static final String API_KEY2 = "https://www.gamebox-api.example/app/rim/gamezop.json";
}
