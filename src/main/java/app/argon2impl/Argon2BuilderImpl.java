package app.argon2impl;

import app.argon2.Argon2Factory;

import org.bouncycastle.crypto.generators.Argon2BytesGenerator;
import org.bouncycastle.crypto.params.Argon2Parameters;

import java.security.SecureRandom;
import java.util.Base64;

/**
 * Hashes a password with Argon2 and writes the result in the usual encoded form
 * {@code $argon2id$v=19$m=<KiB>,t=<iterations>,p=<lanes>$<salt>$<hash>} (Base64 without padding).
 * Without a salt a random one of 16 bytes is used.
 */
public class Argon2BuilderImpl implements Argon2Factory.Argon2Builder {
    static final int HASH_LENGTH = 32;
    static final int SALT_LENGTH = 16;

    private byte[] password = new byte[0];
    private byte[] salt;
    private int iterations = 3;
    private int memoryKiB = 16384;
    private int parallelism = 1;
    private Argon2Factory.Argon2Type type = Argon2Factory.Argon2Type.ARGON2id;
    private int version = Argon2Factory.Argon2Version.V13.getValue();

    @Override
    public Argon2Factory.Argon2Builder password(byte[] b) {
        this.password = b.clone();
        return this;
    }

    @Override
    public Argon2Factory.Argon2Builder salt(byte[] b) {
        this.salt = b.clone();
        return this;
    }

    @Override
    public Argon2Factory.Argon2Builder iterations(int value) {
        this.iterations = value;
        return this;
    }

    @Override
    public Argon2Factory.Argon2Builder memoryKiB(int value) {
        this.memoryKiB = value;
        return this;
    }

    @Override
    public Argon2Factory.Argon2Builder parallelism(int value) {
        this.parallelism = value;
        return this;
    }

    @Override
    public Argon2Factory.Argon2Builder type(Argon2Factory.Argon2Type value) {
        this.type = value;
        return this;
    }

    @Override
    public Argon2Factory.Argon2Builder version(int value) {
        this.version = value;
        return this;
    }

    @Override
    public String encode() {
        byte[] usedSalt = salt;
        if (usedSalt == null) {
            usedSalt = new byte[SALT_LENGTH];
            new SecureRandom().nextBytes(usedSalt);
        }
        byte[] hash = hash(type, version, memoryKiB, iterations, parallelism, usedSalt, password, HASH_LENGTH);
        Base64.Encoder encoder = Base64.getEncoder().withoutPadding();
        return "$" + type.getLowerName() + "$v=" + version + "$m=" + memoryKiB + ",t=" + iterations + ",p=" + parallelism
                + "$" + encoder.encodeToString(usedSalt) + "$" + encoder.encodeToString(hash);
    }

    static byte[] hash(Argon2Factory.Argon2Type type, int version, int memoryKiB, int iterations, int parallelism,
                       byte[] salt, byte[] password, int length) {
        int bcType;
        switch (type) {
            case ARGON2d:
                bcType = Argon2Parameters.ARGON2_d;
                break;
            case ARGON2i:
                bcType = Argon2Parameters.ARGON2_i;
                break;
            default:
                bcType = Argon2Parameters.ARGON2_id;
        }
        Argon2Parameters parameters = new Argon2Parameters.Builder(bcType)
                .withVersion(version)
                .withMemoryAsKB(memoryKiB)
                .withIterations(iterations)
                .withParallelism(parallelism)
                .withSalt(salt)
                .build();
        Argon2BytesGenerator generator = new Argon2BytesGenerator();
        generator.init(parameters);
        byte[] out = new byte[length];
        generator.generateBytes(password, out);
        return out;
    }
}
