package com.appbrain.d;

/**
 * Stand-in for the shaded protobuf-lite runtime: RawMessageInfo (obfuscated name z0_2). The
 * code's schema strings are empty, so only the default instance and the object list (field
 * names, element classes, enum verifiers) are used; see MessageLayout.
 */
public final class z0_2 {
    final Object[] objects;

    public z0_2(X_2 defaultInstance, String info, Object[] objects) {
        this.objects = objects;
    }
}
