package com.appbrain.d;

/**
 * Stand-in for the shaded protobuf-lite runtime: GeneratedMessageLite.Builder under the member
 * names one builder of the ad SDK uses (copyOnWrite, instance), the same builder as N_2.
 */
public abstract class ProtoPayload extends N_2 {
    public X_2 instance;

    protected ProtoPayload(X_2 defaultInstance) {
        super(defaultInstance);
        instance = b;
    }

    public final void copyOnWrite() {
        d();
    }

    @Override
    public final void d() {
        super.d();
        instance = b;
    }
}
