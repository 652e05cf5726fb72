package com.appbrain.d;

/** Stand-in for the shaded protobuf-lite runtime: Internal.EnumLite (obfuscated name g0_2). */
public interface g0_2 {
}
