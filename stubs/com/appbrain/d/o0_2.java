package com.appbrain.d;

/** Stand-in for the shaded protobuf-lite runtime: Internal.FloatList (obfuscated name o0_2). */
public interface o0_2 extends v0_2<Float> {
}
