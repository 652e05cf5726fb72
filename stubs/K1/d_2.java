package K1;

/**
 * Stand-in for the User Messaging Platform's ConsentRequestParameters (obfuscated name K1.d_2)
 * and its Builder (a_2: b = setTagForUnderAgeOfConsent, a = build).
 */
public final class d_2 {
    private final boolean tagForUnderAgeOfConsent;

    d_2(boolean tagForUnderAgeOfConsent) {
        this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
    }

    public static final class a_2 {
        private boolean tagForUnderAgeOfConsent;

        public a_2 b(boolean value) {
            this.tagForUnderAgeOfConsent = value;
            return this;
        }

        public d_2 a() {
            return new d_2(tagForUnderAgeOfConsent);
        }
    }
}
