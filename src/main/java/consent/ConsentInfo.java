package consent;

/**
 * Immutable value object filled from its Builder, which sets only the consentRequired flag.
 */
public class ConsentInfo {
    public static final class Builder {
        private String publisherId;

        private boolean consentRequired;

        private ConsentConfig config;

        private String privacyUrl;

        public Builder setConsentRequired(boolean consentRequired) {
            this.consentRequired = consentRequired;
            return this;
        }

        public ConsentInfo build() {
            return new ConsentInfo(this);
        }
    }

    private final boolean consentRequired;

    private final ConsentConfig config;

    private final String publisherId;
    private final String privacyUrl;

    /**
     * The builder's publisherId, config and privacyUrl stay null, because no setter for them
     * exists in Builder.
     */
    private ConsentInfo(Builder builder) {
        this.consentRequired = builder.consentRequired;
        this.publisherId = builder.publisherId;
        this.config = builder.config;
        this.privacyUrl = builder.privacyUrl;
    }

    public ConsentConfig getConfig() {
        return this.config;
    }

    public String getPublisherId() {
        return this.privacyUrl;
    }

    /**
     * Returns the flag from setConsentRequired, which is false when the setter was never called.
     */
    public boolean isConsentRequired() {
        return this.consentRequired;
    }

    public final String getPrivacyUrl() {
        return this.publisherId;
    }
}
