package V0;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for Google Play services' advertising-id client (obfuscated name a_2; a = get the
 * id info, a_3 = the info: a id, b limit-tracking flag). Play services' client library is not on
 * this class path, so a(ctx) answers as that library does when Play services is unavailable; the
 * ad SDK's AdvertisingIdHolder then asks the id service over its own binder path.
 */
public final class a_2 {
    private a_2() {
    }

    public static a_3 a(Context context) throws IOException, s1.i_2 {
        throw new s1.i_2(1); // 1: the services are missing
    }

    public static final class a_3 {
        private final String id;
        private final boolean limitAdTracking;

        public a_3(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String a() {
            return id;
        }

        public boolean b() {
            return limitAdTracking;
        }
    }
}
