package com.appbrain.d;

/** Stand-in for the shaded protobuf-lite runtime: Parser (obfuscated name l0_2). */
public interface l0_2 {
}
