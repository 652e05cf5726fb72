package com.appbrain.d;

/**
 * Stand-in for the shaded protobuf-lite runtime: UninitializedMessageException (obfuscated name
 * m_2).
 */
public class m_2 extends RuntimeException {
    public m_2() {
        super("Message was missing required fields.");
    }
}
