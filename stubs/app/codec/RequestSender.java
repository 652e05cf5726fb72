package app.codec;

import com.appbrain.d.X_2;

/**
 * Stand-in for the ad SDK's missing core: what sends a protocol message for an action and
 * returns the server's reply (null when there is none).
 */
public interface RequestSender {
    byte[] send(X_2 message, String action) throws Exception;
}
