package com.google.android.gms.internal.consent_sdk;

import java.io.OutputStream;

public abstract class N6 implements V7 {
    protected int zza = 0;

    /**
     * Writes the message into the given OutputStream
     *
     * @param output the stream to write the message to
     */
    public final void b(OutputStream output) {
        int size = this.o();
        int bufferSize = h7.d;
        if (size > 4096) {
            size = 4096;
        }
        h7 codedOutput = new f7(output, size);
        a(codedOutput);
        codedOutput.h();
    }

    abstract int c(g8 target);
}
