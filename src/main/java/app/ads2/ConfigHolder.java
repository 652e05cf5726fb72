/*
 * Wraps one RemoteSettings instance in a final field.
 */
package app.ads2;

/**
 * Holds the config.
 */
public final class ConfigHolder {
  public final RemoteSettings config;

  public ConfigHolder(RemoteSettings config) {
    this.config = config;
  }
}
