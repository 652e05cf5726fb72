/*
 * Immutable pair of an HTTP status code and the raw response body.
 */
package app.internal;

public final class HttpResult {
    public HttpResult(int statusCode, byte[] body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public final int statusCode;
    public final byte[] body;
}
