package com.appbrain.d;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the protobuf-lite runtime shaded into the ad SDK: GeneratedMessageLite
 * (obfuscated name X_2). i is the message's dynamicMethod, called with the one-based kind
 * (1 is-initialized, 3 message info, 4 new instance, 5 new builder, 6 default instance,
 * 7 parser); k = registerDefaultInstance, f/e/g = parseFrom / parsePartialFrom, l =
 * isInitialized, q = toBuilder, d = toByteArray. The wire format is read and written by
 * MessageLayout.
 */
public abstract class X_2 extends c_2 {
    private static final Map<Class<?>, X_2> defaultInstances = new ConcurrentHashMap<>();

    public abstract Object i(int method);

    public static void k(Class cls, X_2 defaultInstance) {
        defaultInstances.put(cls, defaultInstance);
    }

    static X_2 defaultFor(Class<?> cls) {
        X_2 instance = defaultInstances.get(cls);
        if (instance == null) {
            try {
                Class.forName(cls.getName(), true, cls.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Class initialization cannot fail.", e);
            }
            instance = defaultInstances.get(cls);
        }
        if (instance == null) {
            throw new IllegalStateException("No default instance registered for " + cls.getName());
        }
        return instance;
    }

    public static X_2 f(X_2 defaultInstance, byte[] data) throws G0_2 {
        return checkInitialized(g(defaultInstance, data, data.length, k_2.a()));
    }

    public static X_2 e(X_2 defaultInstance, x0_2 input, k_2 registry) throws G0_2 {
        return checkInitialized(parse(defaultInstance, input));
    }

    public static X_2 g(X_2 defaultInstance, byte[] data, int length, k_2 registry) throws G0_2 {
        return parse(defaultInstance, x0_2.of(data, length));
    }

    /** A new message of the default instance's type read from the input, made immutable. */
    private static X_2 parse(X_2 defaultInstance, x0_2 input) throws G0_2 {
        X_2 message = (X_2) defaultInstance.i(4);
        try {
            MessageLayout.of(message).read(message, input);
        } catch (G0_2 e) {
            throw e;
        } catch (IOException e) {
            throw new G0_2(e.getMessage());
        }
        MessageLayout.of(message).makeImmutable(message);
        return message;
    }

    public static boolean l(X_2 message, boolean shouldMemoize) {
        return ((Byte) message.i(1)).byteValue() == 1;
    }

    private static X_2 checkInitialized(X_2 message) throws G0_2 {
        if (message != null && !l(message, true)) {
            throw new G0_2(new m_2().getMessage());
        }
        return message;
    }

    public N_2 q() {
        N_2 builder = (N_2) i(5);
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public byte[] d() {
        return MessageLayout.of(this).toBytes(this);
    }

    public int getSerializedSize(Object schema) {
        return d().length;
    }

    public void writeTo(J0_2 output) throws IOException {
        MessageLayout.of(this).write(this, output);
    }
}
