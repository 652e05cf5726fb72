package app.net;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad SDK's missing HTTP client. No server is reached: every POST is answered
 * as by a server with nothing to send (status 200, empty body). The requests are kept, newest
 * last, so a test can see what the code sent.
 */
public final class HttpClient {
    /** One request as sent. */
    public static final class Request {
        public final String url;
        public final byte[] body;

        Request(String url, byte[] body) {
            this.url = url;
            this.body = body;
        }
    }

    private static final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    private HttpClient() {
    }

    public static byte[] post(String url, byte[] body) {
        requests.add(new Request(url, body));
        return new byte[0];
    }

    public static List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }
}
