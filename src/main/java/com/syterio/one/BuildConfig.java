package com.syterio.one;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.syterio.one";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 557;
  public static final String VERSION_NAME = "5.7.11";
  public static final boolean LOGS = false;
  public static final String GIT_SHA = "db6b4ebd";
}
