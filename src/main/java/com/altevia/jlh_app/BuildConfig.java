package com.altevia.jlh_app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.altevia.jlh_app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Demo_TecentQQ";
  public static final int VERSION_CODE = 35;
  public static final String VERSION_NAME = "0.3.5_release";
  public static final boolean ENABLE_LOG = false;
  public static final String API_VERSION = "v1";
}
