/*
 * Exposes the app's custom JPush message permission name as a string constant.
 */
package co.taldevex.client;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "co.taldevex.client.permission.JPUSH_MESSAGE";
  }
}
