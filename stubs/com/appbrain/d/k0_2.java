package com.appbrain.d;

/**
 * Stand-in for the shaded protobuf-lite runtime: Internal.EnumVerifier (obfuscated name k0_2;
 * g = isInRange).
 */
public interface k0_2 {
    boolean g(int number);
}
