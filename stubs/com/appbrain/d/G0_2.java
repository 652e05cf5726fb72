package com.appbrain.d;

import java.io.IOException;

/**
 * Stand-in for the shaded protobuf-lite runtime: InvalidProtocolBufferException (obfuscated
 * name G0_2).
 */
public class G0_2 extends IOException {
    public G0_2(String message) {
        super(message);
    }
}
