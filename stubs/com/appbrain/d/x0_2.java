package com.appbrain.d;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the shaded protobuf-lite runtime: CodedInputStream (obfuscated name x0_2;
 * c = newInstance, v = readString, q = readInt64). Reads the protobuf wire format from a stream.
 */
public final class x0_2 {
    private final InputStream in;

    private x0_2(InputStream in) {
        this.in = in;
    }

    public static x0_2 c(InputStream in) {
        return new x0_2(in);
    }

    static x0_2 of(byte[] data, int length) {
        return new x0_2(new ByteArrayInputStream(data, 0, length));
    }

    public String v() throws IOException {
        return new String(readRawBytes(readRawVarint32()), StandardCharsets.UTF_8);
    }

    public long q() throws IOException {
        return readRawVarint64();
    }

    /** The next tag, or 0 at the end of the input. */
    int readTag() throws IOException {
        int first = in.read();
        if (first < 0) {
            return 0;
        }
        int tag = (int) readVarintFrom(first);
        if ((tag >>> 3) == 0) {
            throw new G0_2("Protocol message contained an invalid tag (zero).");
        }
        return tag;
    }

    int readRawVarint32() throws IOException {
        return (int) readRawVarint64();
    }

    long readRawVarint64() throws IOException {
        return readVarintFrom(readByte());
    }

    private long readVarintFrom(int first) throws IOException {
        long result = first & 0x7f;
        int b = first;
        int shift = 7;
        while ((b & 0x80) != 0) {
            if (shift >= 70) {
                throw new G0_2("CodedInputStream encountered a malformed varint.");
            }
            b = readByte();
            result |= (long) (b & 0x7f) << shift;
            shift += 7;
        }
        return result;
    }

    int readFixed32() throws IOException {
        int result = 0;
        for (int i = 0; i < 4; i++) {
            result |= readByte() << (8 * i);
        }
        return result;
    }

    long readFixed64() throws IOException {
        long result = 0;
        for (int i = 0; i < 8; i++) {
            result |= (long) readByte() << (8 * i);
        }
        return result;
    }

    byte[] readRawBytes(int length) throws IOException {
        if (length < 0) {
            throw new G0_2("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
        }
        byte[] bytes = new byte[length];
        int read = 0;
        while (read < length) {
            int n = in.read(bytes, read, length - read);
            if (n < 0) {
                throw truncated();
            }
            read += n;
        }
        return bytes;
    }

    void skipField(int tag) throws IOException {
        switch (tag & 7) {
            case 0:
                readRawVarint64();
                break;
            case 1:
                readRawBytes(8);
                break;
            case 2:
                readRawBytes(readRawVarint32());
                break;
            case 5:
                readRawBytes(4);
                break;
            default:
                throw new G0_2("Protocol message tag had invalid wire type.");
        }
    }

    private int readByte() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw truncated();
        }
        return b;
    }

    private static G0_2 truncated() {
        return new G0_2("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
    }
}
