package K1;

/**
 * Stand-in for the User Messaging Platform's ConsentRequestParameters (obfuscated name K1.d_2)
 * and its Builder (a_2: b = setTagForUnderAgeOfConsent, a = build). No consent server is asked,
 * so nothing reads the parameters and they are not kept.
 */
public final class d_2 {
    d_2() {
    }

    public static final class a_2 {
        public a_2 b(boolean value) {
            return this;
        }

        public d_2 a() {
            return new d_2();
        }
    }
}
