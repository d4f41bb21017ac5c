package com.mitenor.employee;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mitenor.employee";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mitenor";
  public static final int VERSION_CODE = 27;
  public static final String VERSION_NAME = "2.6.1";
  public static final boolean is_Test = true;
  public static final boolean is_Log = false;
}
