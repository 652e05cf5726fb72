package app.net;

import com.appbrain.d.X_2;

import app.codec.RequestSender;
import app.internal.ServerConfig;
import appbrain.login.LoginRequestBuilder;

/**
 * Stand-in for the ad SDK's missing RPC client: wraps a message in its request envelope
 * (buildRequest, written by the subclass), serializes it and posts it to the server's URL for
 * the action through the HTTP client stand-in; returns the reply body.
 */
public abstract class RequestClient implements RequestSender {
    private final ServerConfig server;

    protected RequestClient(ServerConfig server) {
        this.server = server;
    }

    public abstract LoginRequestBuilder buildRequest(X_2 message, String action);

    @Override
    public byte[] send(X_2 message, String action) {
        byte[] body = buildRequest(message, action).a().d();
        return HttpClient.post(server.urlFor(action), body);
    }
}
