package com.appbrain.d;

import java.util.Arrays;

/**
 * Stand-in for the shaded protobuf-lite runtime: ByteString (obfuscated name j0_2; b = EMPTY,
 * f = copyFrom). Its one kind is a0_2.
 */
public abstract class j0_2 {
    public static final j0_2 b = new a0_2(new byte[0]);

    final byte[] bytes;

    j0_2(byte[] bytes) {
        this.bytes = bytes;
    }

    public static a0_2 f(byte[] data, int offset, int length) {
        return new a0_2(Arrays.copyOfRange(data, offset, offset + length));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof j0_2 && Arrays.equals(bytes, ((j0_2) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
