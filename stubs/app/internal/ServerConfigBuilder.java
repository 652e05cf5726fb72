package app.internal;

/**
 * Stand-in for the ad SDK's missing core: the settings of one server (comma-separated base
 * URLs, port, path, and the remote-setting keys that may override server and path).
 */
public final class ServerConfigBuilder {
    public String urls;
    public String serverKey;
    public String path;
    public String pathKey;
    public int port;
    public boolean usePort;
    public String overrideUrl;

    public ServerConfigBuilder(String urls) {
        this.urls = urls;
    }
}
