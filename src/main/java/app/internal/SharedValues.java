package app.internal;

public abstract class SharedValues {
  /**
   * The user agent value.
   */
  public static final DelayedUserAgentValue userAgentValue = new DelayedUserAgentValue(
      System.getProperty("http.agent") + " (deferred init)");

  /**
   * The version code of the Play Store, cached with a period of four hours.
   */
  public static final TimedProvider cache = new TimedProvider(
      4 * 60 * 60 * 1000, new VersionCodeProvider());

}
