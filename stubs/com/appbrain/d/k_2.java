package com.appbrain.d;

/**
 * Stand-in for the shaded protobuf-lite runtime: ExtensionRegistryLite (obfuscated name k_2;
 * a = getEmptyRegistry). The SDK's messages have no extensions.
 */
public final class k_2 {
    private static final k_2 EMPTY = new k_2();

    private k_2() {
    }

    public static k_2 a() {
        return EMPTY;
    }
}
