package co.taldevex.client;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "co.taldevex.client";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 20;
  public static final String VERSION_NAME = "1.0.0";
  /** The backend's address; the system property "client.host" points runs and tests elsewhere. */
  public static final String HOST = System.getProperty("client.host", "https://app.courier.example");
  public static final String WEB_HOST = "http://app.courier.example";
}
