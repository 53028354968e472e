package com.zalveto.game.chapaev;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zalveto.game.chapaev";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  @Deprecated
  public static final String PACKAGE_NAME = "com.zalveto.game.chapaev";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "";
}
