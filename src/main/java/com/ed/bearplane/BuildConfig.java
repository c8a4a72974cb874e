package com.ed.bearplane;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ed.bearplane.qq";
  public static final String BUILD_TYPE = "应用宝";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 163;
  public static final String VERSION_NAME = "1.6.3";
  public static final boolean ADM = true;
}
