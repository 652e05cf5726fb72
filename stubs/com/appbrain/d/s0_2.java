package com.appbrain.d;

/** Stand-in for the shaded protobuf-lite runtime: Internal.IntList (obfuscated name s0_2). */
public interface s0_2 extends v0_2<Integer> {
}
