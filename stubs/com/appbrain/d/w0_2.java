package com.appbrain.d;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the shaded protobuf-lite runtime: ProtobufArrayList (obfuscated name w0_2;
 * e = the empty, immutable list).
 */
public final class w0_2<E> extends f_2<E> implements v0_2<E> {
    public static final w0_2 e;

    static {
        e = new w0_2(new ArrayList(0));
        e.a = false;
    }

    private final List<E> list;

    private w0_2(List<E> list) {
        this.list = list;
    }

    @Override
    public v0_2<E> g(int capacity) {
        List<E> copy = new ArrayList<>(Math.max(capacity, list.size()));
        copy.addAll(list);
        return new w0_2<>(copy);
    }

    @Override
    public E get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public void add(int index, E element) {
        ensureMutable();
        list.add(index, element);
        modCount++;
    }

    @Override
    public E set(int index, E element) {
        ensureMutable();
        return list.set(index, element);
    }

    @Override
    public E remove(int index) {
        ensureMutable();
        modCount++;
        return list.remove(index);
    }
}
