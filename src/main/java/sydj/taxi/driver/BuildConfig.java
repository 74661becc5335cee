package sydj.taxi.driver;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "sydj.taxi.driver";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 280;
  public static final String VERSION_NAME = "2.8";
  public static final String WX_APPID = "YOUR_WX_APPID";
  public static final String HOST = "www.ride-service.example/api";
  public static final String DEBUG_HOST = "www.ride-service.example/api";
  public static final String CONTACT_US_PHONE = "4000000000";
  public static final boolean LOG_ENABLED = false;
  public static final String IFLYTEK_APPID = "YOUR_IFLYTEK_APPID";
  public static final String BUGLY_APPID = "YOUR_BUGLY_APPID";
}
