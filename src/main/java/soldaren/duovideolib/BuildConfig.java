package soldaren.duovideolib;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "soldaren.duovideolib";
  public static final String BUILD_TYPE = "miad";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final boolean MI_AD = true;
  public static final boolean OPPO_AD = false;
  public static final boolean TT_AD = false;
  public static final boolean VIVO_AD = false;
}
