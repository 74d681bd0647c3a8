package gt.com.imsa.appsolicitudcombustible;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "gt.com.imsa.appsolicitudcombustible";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.041";
  public static final int VERSION_CODE = 9;
}
