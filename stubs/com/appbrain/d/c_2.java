package com.appbrain.d;

import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the protobuf-lite runtime shaded into the ad SDK: AbstractMessageLite (obfuscated
 * name c_2; d = toByteArray, static c = addAll).
 */
public abstract class c_2 {
    public abstract byte[] d();

    public static void c(Iterable values, List list) {
        for (Object value : values) {
            if (value == null) {
                throw new NullPointerException("Element is null.");
            }
        }
        if (values instanceof Collection) {
            list.addAll((Collection) values);
        } else {
            for (Object value : values) {
                list.add(value);
            }
        }
    }
}
