package com.appbrain.d;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the shaded protobuf-lite runtime: CodedOutputStream on an OutputStream
 * (obfuscated name J0_2; e = bytes buffered, y = writeStringNoTag, F = flushIfNotAvailable,
 * D = bufferUInt64NoTag, A = flush the buffer). Writes the protobuf wire format.
 */
public final class J0_2 {
    private final OutputStream out;
    private final byte[] buffer;
    public int e;

    public J0_2(OutputStream out, int bufferSize) {
        this.out = out;
        this.buffer = new byte[Math.max(bufferSize, 20)];
    }

    public void y(String value) throws IOException {
        writeBytesNoTag(value.getBytes(StandardCharsets.UTF_8));
    }

    public void F(int requiredSize) throws IOException {
        if (buffer.length - e < requiredSize) {
            A();
        }
    }

    public void D(long value) {
        while ((value & ~0x7FL) != 0) {
            buffer[e++] = (byte) ((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buffer[e++] = (byte) value;
    }

    public void A() throws IOException {
        out.write(buffer, 0, e);
        e = 0;
    }

    void writeTag(int number, int wireType) throws IOException {
        writeUInt64NoTag((number << 3) | wireType);
    }

    void writeUInt64NoTag(long value) throws IOException {
        F(10);
        D(value);
    }

    void writeFixed32NoTag(int value) throws IOException {
        F(4);
        for (int i = 0; i < 4; i++) {
            buffer[e++] = (byte) (value >> (8 * i));
        }
    }

    void writeFixed64NoTag(long value) throws IOException {
        F(8);
        for (int i = 0; i < 8; i++) {
            buffer[e++] = (byte) (value >> (8 * i));
        }
    }

    void writeBytesNoTag(byte[] bytes) throws IOException {
        writeUInt64NoTag(bytes.length);
        if (buffer.length - e >= bytes.length) {
            System.arraycopy(bytes, 0, buffer, e, bytes.length);
            e += bytes.length;
        } else {
            A();
            out.write(bytes);
        }
    }
}
