/*
 * Wraps the two values read by V0.a_2.a into a StringBoolPair; an s1.i_2 becomes
 * IllegalStateException, while IOException passes through.
 */
package app.ads2;

import android.content.Context;

import java.io.IOException;

public abstract class AdInfoLoader {
    public static StringBoolPair loadInfo(Context context) throws IOException {
        try {
            V0.a_2.a_3 info = V0.a_2.a(context);
            return new StringBoolPair(info.a(), info.b());
        } catch (s1.i_2 e) {
            throw new IllegalStateException();
        }
    }
}
