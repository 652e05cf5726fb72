package com.appbrain.d;

import java.util.List;

/**
 * Stand-in for the shaded protobuf-lite runtime: Internal.ProtobufList (obfuscated name v0_2;
 * g = mutableCopyWithCapacity).
 */
public interface v0_2<E> extends List<E> {
    v0_2<E> g(int capacity);
}
