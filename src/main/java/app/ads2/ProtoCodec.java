/*
 * Converts protobuf messages to and from Base64 text without line breaks; decoding returns null
 * instead of throwing on blank, malformed or incomplete input.
 */
package app.ads2;

import android.util.Base64;

import app.internal.Logger;

import com.appbrain.d.G0_2;
import com.appbrain.d.S_2;
import com.appbrain.d.X_2;
import com.appbrain.d.c_2;
import com.appbrain.d.k_2;
import com.appbrain.d.l0_2;
import com.appbrain.d.m_2;

public abstract class ProtoCodec {

    public static String encodeProto(c_2 t) {
        return Base64.encodeToString(t.d(), Base64.NO_WRAP);
    }

    public static c_2 decodeProto(l0_2 ap, String string) {
        // trim runs outside the try, so a null string throws NullPointerException rather than
        // returning null.
        if (string.trim().isEmpty()) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(string, Base64.NO_WRAP);
            S_2 parser = (S_2) ap;
            k_2 registry = S_2.b;
            X_2 message = X_2.g(parser.a, bytes, bytes.length, registry);
            // Reject messages that are not fully initialized
            if (message != null && !X_2.l(message, true)) {
                Throwable e = new m_2();
                throw new G0_2(e.getMessage());
            }
            return message;
        } catch (Exception e) {
            Logger.silentException("", new IllegalStateException("Couldn't decode proto in preflist " + e.getMessage()));
            return null;
        }
    }
}
