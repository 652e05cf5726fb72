package app.argon2impl;

import app.argon2.Argon2Exception;
import app.argon2.Argon2Factory;

import java.security.MessageDigest;
import java.util.Base64;

/**
 * Checks a password against an encoded Argon2 hash (the form Argon2BuilderImpl writes): the
 * parameters and the salt come from the encoded string, withSalt replaces the salt.
 */
public class Argon2HasherImpl implements Argon2Factory.HashVerification {
    private Argon2Factory.Argon2Type type;
    private int version;
    private int memoryKiB;
    private int iterations;
    private int parallelism;
    private byte[] salt;
    private byte[] expected;
    private byte[] password = new byte[0];

    /** Thrown for a string that is no encoded Argon2 hash. */
    public static class InvalidHashException extends Argon2Exception {
        public InvalidHashException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    @Override
    public Argon2Factory.HashVerification parseEncoded(String str) {
        try {
            // "", type, "v=..", "m=..,t=..,p=..", salt, hash
            String[] parts = str.split("\\$");
            if (parts.length != 6 || !parts[0].isEmpty()) {
                throw new IllegalArgumentException("expected 5 fields");
            }
            type = null;
            for (Argon2Factory.Argon2Type candidate : Argon2Factory.Argon2Type.values()) {
                if (candidate.getLowerName().equals(parts[1])) {
                    type = candidate;
                }
            }
            if (type == null || !parts[2].startsWith("v=")) {
                throw new IllegalArgumentException("unknown type or version");
            }
            version = Integer.parseInt(parts[2].substring(2));
            for (String parameter : parts[3].split(",")) {
                int value = Integer.parseInt(parameter.substring(2));
                if (parameter.startsWith("m=")) {
                    memoryKiB = value;
                } else if (parameter.startsWith("t=")) {
                    iterations = value;
                } else if (parameter.startsWith("p=")) {
                    parallelism = value;
                } else {
                    throw new IllegalArgumentException("unknown parameter " + parameter);
                }
            }
            salt = Base64.getDecoder().decode(parts[4]);
            expected = Base64.getDecoder().decode(parts[5]);
            return this;
        } catch (RuntimeException e) {
            throw new InvalidHashException("not an encoded Argon2 hash", e);
        }
    }

    @Override
    public Argon2Factory.HashVerification withSalt(byte[] b) {
        this.salt = b.clone();
        return this;
    }

    @Override
    public Argon2Factory.HashVerification password(byte[] b) {
        this.password = b.clone();
        return this;
    }

    @Override
    public boolean isVerified() {
        if (expected == null) {
            throw new IllegalStateException("parseEncoded first");
        }
        byte[] actual = Argon2BuilderImpl.hash(type, version, memoryKiB, iterations, parallelism, salt, password,
                expected.length);
        return MessageDigest.isEqual(actual, expected);
    }
}
