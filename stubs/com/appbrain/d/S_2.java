package com.appbrain.d;

/**
 * Stand-in for the shaded protobuf-lite runtime: DefaultInstanceBasedParser (obfuscated name
 * S_2; a = the message's default instance, b = the empty extension registry).
 */
public final class S_2 implements l0_2 {
    public static final k_2 b = k_2.a();

    public final X_2 a;

    public S_2(X_2 defaultInstance) {
        this.a = defaultInstance;
    }
}
