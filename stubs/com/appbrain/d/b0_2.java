package com.appbrain.d;

import java.util.Arrays;

/**
 * Stand-in for the shaded protobuf-lite runtime: IntArrayList (obfuscated name b0_2; b = the
 * array, e = the empty, immutable list; k, ensureIndexInRange, is f_2's).
 */
public final class b0_2 extends f_2<Integer> implements s0_2 {
    public static final b0_2 e;

    static {
        e = new b0_2(new int[0], 0);
        e.a = false;
    }

    public int[] b;
    private int size;

    private b0_2(int[] array, int size) {
        this.b = array;
        this.size = size;
    }

    public void addInt(int value) {
        ensureMutable();
        if (size == b.length) {
            b = Arrays.copyOf(b, size * 3 / 2 + 1);
        }
        b[size++] = value;
        modCount++;
    }

    @Override
    public s0_2 g(int capacity) {
        return new b0_2(Arrays.copyOf(b, Math.max(capacity, size)), size);
    }

    @Override
    public Integer get(int index) {
        k(index);
        return b[index];
    }

    @Override
    public int size() {
        return size;
    }
}
