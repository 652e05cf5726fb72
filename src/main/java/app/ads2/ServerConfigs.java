/*
 * Builds the fixed server endpoint configs once, in the static initializer, each from a builder
 * holding its hosts, port, path and settings keys. The ad config is derived from the secondary
 * config, so the secondary must be built first. The offerwall and no-play configs share host, port
 * and server key and differ only in path and path key. OfferwallPage picks between them by request
 * source.
 */
package app.ads2;

import app.internal.ServerConfig;
import app.internal.ServerConfigBuilder;

/**
 * Server configurations.
 */
public abstract class ServerConfigs {
  public static final ServerConfig primaryConfig;

  public static final ServerConfig secondaryConfig;

  public static final ServerConfig adConfig;

  /**
   * The offer wall server configuration.
   */
  public static final ServerConfig offerwallConfig;

  /**
   * Fallback when we don't have Google Play.
   */
  public static final ServerConfig noPlayConfig;

  static {
    ServerConfigBuilder primary = new ServerConfigBuilder(
        "https://sdk.example,https://sdk-b.example");
    // The server and path are paired with the keys "pserver" and "ppath". The port is used because
    // usePort is true.
    primary.serverKey = "pserver";
    primary.path = "/api/pb?action=";
    primary.pathKey = "ppath";
    primary.port = 8086;
    primary.usePort = true;
    primaryConfig = new ServerConfig(primary);

    ServerConfigBuilder secondary = new ServerConfigBuilder(
        "https://offers-a.example,https://offers-b.example");
    secondary.serverKey = "adserver";
    secondary.usePort = true;
    secondary.port = 8092;
    secondaryConfig = new ServerConfig(secondary);

    // Copies the secondary's hosts, port, usePort flag, server key and override URL, then adds the
    // same path and path key as the primary. It reaches the secondary hosts through the api path.
    ServerConfigBuilder ad = new ServerConfigBuilder(secondaryConfig.urls);
    ad.port = secondaryConfig.port;
    ad.usePort = secondaryConfig.usePort;
    ad.serverKey = secondaryConfig.serverKey;
    ad.overrideUrl = secondaryConfig.overrideUrl;
    ad.path = "/api/pb?action=";
    ad.pathKey = "ppath";
    adConfig = new ServerConfig(ad);

    ServerConfigBuilder offerwall = new ServerConfigBuilder("https://offers-a.example");
    offerwall.port = 8092;
    offerwall.usePort = true;
    offerwall.serverKey = "owserver";
    // The override URL is set to null explicitly, like the no-play config below.
    offerwall.overrideUrl = null;
    offerwall.path = "/offerwall/";
    offerwall.pathKey = "offer_url";
    offerwallConfig = new ServerConfig(offerwall);

    ServerConfigBuilder noPlay = new ServerConfigBuilder("https://offers-a.example");
    noPlay.port = 8092;
    noPlay.usePort = true;
    noPlay.serverKey = "owserver";
    noPlay.overrideUrl = null;
    noPlay.path = "/no-google-play";
    noPlay.pathKey = "noplaypath";
    noPlayConfig = new ServerConfig(noPlay);
  }
}
