package cc.talletro.pad.smarthomev6;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cc.talletro.pad.smarthomev6";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "talletro";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "6.0.4";
  // Fields from build type: release
  public static final boolean DEBUG_MODE = false;
}
