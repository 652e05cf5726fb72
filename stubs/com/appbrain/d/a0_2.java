package com.appbrain.d;

/**
 * Stand-in for the shaded protobuf-lite runtime: LiteralByteString (obfuscated name a0_2), the
 * ByteString that copyFrom makes.
 */
public final class a0_2 extends j0_2 {
    a0_2(byte[] bytes) {
        super(bytes);
    }
}
