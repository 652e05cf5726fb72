package com.appbrain.d;

/**
 * Stand-in for the shaded protobuf-lite runtime: GeneratedMessageLite.Builder (obfuscated name
 * N_2; b = the message being built, d = copyOnWrite, a = build). After a build the next change
 * works on a copy, so built messages stay as they were.
 */
public abstract class N_2 {
    private final X_2 defaultInstance;
    public X_2 b;
    private boolean built;

    protected N_2(X_2 defaultInstance) {
        this.defaultInstance = defaultInstance;
        this.b = (X_2) defaultInstance.i(4);
    }

    public void d() {
        if (built) {
            X_2 copy = (X_2) defaultInstance.i(4);
            MessageLayout.of(copy).copy(b, copy);
            b = copy;
            built = false;
        }
    }

    public X_2 a() {
        MessageLayout.of(b).makeImmutable(b);
        built = true;
        return b;
    }

    public X_2 build() {
        return a();
    }

    final void mergeFrom(X_2 message) {
        d();
        MessageLayout.of(b).copy(message, b);
    }
}
