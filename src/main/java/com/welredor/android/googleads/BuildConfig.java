package com.welredor.android.googleads;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.welredor.android.googleads";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "productionRhino";
  public static final String FLAVOR_engine = "rhino";
  public static final String FLAVOR_server = "production";
  public static final int VERSION_CODE = 18;
  public static final String VERSION_NAME = "1.5.1";
}
