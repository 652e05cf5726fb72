package com.appbrain.d;

/**
 * Stand-in for the shaded protobuf-lite runtime: UnsafeUtil (obfuscated name L0_2; b = whether
 * unsafe array operations are used). This runtime uses none.
 */
public final class L0_2 {
    public static final boolean b = false;

    private L0_2() {
    }
}
