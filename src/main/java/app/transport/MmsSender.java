package app.transport;

import app.util.ApnLookup;
import app.util.AppUtils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * HTTP transport of MMS PDUs to and from the MMSC, for the path before Lollipop.
 */
public final class MmsSender {

    private static final int POST = 1;
    private static final int GET = 2;
    private static final int TIMEOUT_MS = 60000;
    private static final String MMS_MESSAGE = "application/vnd.wap.mms-message";

    private MmsSender() {
    }

    /**
     * POSTs pdu to url (method 1) or GETs url (method 2), through the proxy when proxyHost is a
     * valid host, and returns the response body. token names the transfer for progress reports;
     * none are made here. Any failure, an HTTP status other than 200 included, is thrown as a
     * RuntimeException around the IOException; a connection that times out gives a
     * ConnectTimeoutException.
     */
    public static byte[] execute(Context context, long token, String url, byte[] pdu, int method,
            String proxyHost, int proxyPort) {
        if (method != POST && method != GET) {
            throw new IllegalArgumentException();
        }
        HttpURLConnection connection = null;
        try {
            Proxy proxy = ApnLookup.isValidHost(proxyHost)
                    ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost.trim(), proxyPort > 0 ? proxyPort : 80))
                    : Proxy.NO_PROXY;
            connection = (HttpURLConnection) new URL(url).openConnection(proxy);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty("Accept", "*/*, " + MMS_MESSAGE);
            if (method == POST) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", MMS_MESSAGE);
                connection.setFixedLengthStreamingMode(pdu.length);
            } else {
                connection.setRequestMethod("GET");
            }
            try {
                connection.connect();
            } catch (SocketTimeoutException e) {
                ConnectTimeoutException timeout = new ConnectTimeoutException(e.getMessage());
                timeout.initCause(e);
                throw timeout;
            }
            if (method == POST) {
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(pdu);
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException(String.valueOf(status));
            }
            InputStream in = connection.getInputStream();
            try {
                return AppUtils.readBytes(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
