package com.appbrain.d;

import java.util.Arrays;

/**
 * Stand-in for the shaded protobuf-lite runtime: FloatArrayList (obfuscated name F_2; b = the
 * array, e = the empty, immutable list; k, ensureIndexInRange, is f_2's).
 */
public final class F_2 extends f_2<Float> implements o0_2 {
    public static final F_2 e;

    static {
        e = new F_2(new float[0], 0);
        e.a = false;
    }

    public float[] b;
    private int size;

    private F_2(float[] array, int size) {
        this.b = array;
        this.size = size;
    }

    public void addFloat(float value) {
        ensureMutable();
        if (size == b.length) {
            b = Arrays.copyOf(b, size * 3 / 2 + 1);
        }
        b[size++] = value;
        modCount++;
    }

    @Override
    public o0_2 g(int capacity) {
        return new F_2(Arrays.copyOf(b, Math.max(capacity, size)), size);
    }

    @Override
    public Float get(int index) {
        k(index);
        return b[index];
    }

    @Override
    public int size() {
        return size;
    }
}
