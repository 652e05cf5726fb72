/*
 * Entry point for Argon2 hashing. It exposes a UTF-8 charset, NFC as the default normalization and
 * the type, version and normalization enums. newBuilder and newHasher return fresh implementation
 * objects behind these interfaces.
 */
package app.argon2;

import app.argon2impl.Argon2BuilderImpl;
import app.argon2impl.Argon2HasherImpl;

import java.nio.charset.Charset;
import java.util.Locale;

public abstract class Argon2Factory {
    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    public static final Normalization DEFAULT_NORMALIZATION = Normalization.NFC;

    /**
     * Each setter returns the builder for chaining, and encode is the terminal call producing the
     * string.
     */
    public interface Argon2Builder {
        Argon2Builder password(byte[] b);

        Argon2Builder salt(byte[] b);

        Argon2Builder iterations(int value);

        Argon2Builder memoryKiB(int value);

        Argon2Builder parallelism(int value);

        Argon2Builder type(Argon2Type value);

        Argon2Builder version(int value);

        String encode();
    }

    /**
     * Extends HashVerifier, so parseEncoded can be called again on a verification. withSalt and
     * password chain before isVerified.
     */
    public interface HashVerification extends HashVerifier {
        boolean isVerified();

        HashVerification withSalt(byte[] b);

        HashVerification password(byte[] b);
    }

    public interface HashVerifier {
        HashVerification parseEncoded(String str);
    }

    public interface ByteSink {
        void accept(byte[] bArr);
    }

    public enum Argon2Type {
        ARGON2d,
        ARGON2i,
        ARGON2id;

        private final String lowerName;
        private final String capitalizedName;

        private Argon2Type() {
            this.lowerName = name().toLowerCase(Locale.ROOT);
            // The first letter is uppercased and the rest kept, so ARGON2id gives lowerName
            // "argon2id" and capitalizedName "Argon2id".
            this.capitalizedName = Character.toUpperCase(this.lowerName.charAt(0)) + this.lowerName.substring(1);
        }

        public String getLowerName() {
            return this.lowerName;
        }
    }

    public enum Argon2Version {
        V10(16),
        /**
         * getValue returns 16 for V10 and 19 for V13.
         */
        V13(19);
        
        private final int value;

        private Argon2Version(int value2) {
            this.value = value2;
        }

        public int getValue() {
            return this.value;
        }
    }

    public enum Normalization {
        NFD,
        NFC,
        NFKD,
        NFKC
    }

    public static Argon2Builder newBuilder() {
        // Each call returns a new builder, so builders are not shared between callers.
        return new Argon2BuilderImpl();
    }

    public static HashVerifier newHasher() {
        // The implementation is returned only through the HashVerifier interface.
        return new Argon2HasherImpl();
    }
}
