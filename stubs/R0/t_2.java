package R0;

import java.util.List;

/**
 * Stand-in for Google Mobile Ads' RequestConfiguration (obfuscated name R0.t_2) and its Builder
 * (a_2: b = setTestDeviceIds, a = build). No ad network is reached, so the test device ids are
 * not kept.
 */
public final class t_2 {
    t_2() {
    }

    public static final class a_2 {
        public a_2 b(List testDeviceIds) {
            return this;
        }

        public t_2 a() {
            return new t_2();
        }
    }
}
