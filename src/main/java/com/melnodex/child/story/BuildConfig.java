package com.melnodex.child.story;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melnodex.games.pirate";
  public static final String BUILD_TYPE = "miad";
  public static final String FLAVOR = "xiaomi_miad";
  public static final int VERSION_CODE = 1008;
  public static final String VERSION_NAME = "1.0.08";
  public static final boolean MI_AD = true;
  public static final boolean VIVO_AD = false;
  public static final boolean OPPO_AD = false;
  public static final boolean TT_AD = false;
}
