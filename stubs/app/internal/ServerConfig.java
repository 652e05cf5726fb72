package app.internal;

/**
 * Stand-in for the ad SDK's missing core: one server's settings (see ServerConfigBuilder), and
 * the URL a request for an action goes to.
 */
public final class ServerConfig {
    public final String urls;
    public final String serverKey;
    public final String path;
    public final String pathKey;
    public final int port;
    public final boolean usePort;
    public final String overrideUrl;

    public ServerConfig(ServerConfigBuilder builder) {
        this.urls = builder.urls;
        this.serverKey = builder.serverKey;
        this.path = builder.path;
        this.pathKey = builder.pathKey;
        this.port = builder.port;
        this.usePort = builder.usePort;
        this.overrideUrl = builder.overrideUrl;
    }

    /** The first server's URL for the action, with the port and path. */
    public String urlFor(String action) {
        String base = overrideUrl != null ? overrideUrl : urls.split(",")[0];
        return base + (usePort ? ":" + port : "") + (path == null ? "" : path) + action;
    }
}
