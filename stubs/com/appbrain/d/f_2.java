package com.appbrain.d;

import java.util.AbstractList;

/**
 * Stand-in for the shaded protobuf-lite runtime: AbstractProtobufList (obfuscated name f_2;
 * a = isMutable). A built message's lists are made immutable; builders then copy them.
 */
public abstract class f_2<E> extends AbstractList<E> {
    public boolean a = true;

    final void ensureMutable() {
        if (!a) {
            throw new UnsupportedOperationException();
        }
    }

    /** ensureIndexInRange (k): the array-backed lists b0_2 and F_2 check each indexed read with it. */
    public final void k(int index) {
        if (index < 0 || index >= size()) {
            throw new IndexOutOfBoundsException("Index:" + index + ", Size:" + size());
        }
    }
}
