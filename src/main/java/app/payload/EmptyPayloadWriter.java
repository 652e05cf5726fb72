/*
 * Passes data to PayloadBase; emptyBytes returns what PayloadCodec produces for an empty string.
 */
package app.payload;

final class EmptyPayloadWriter extends PayloadBase {
    EmptyPayloadWriter(byte[] data) {
        super(data);
    }

    @Override
    protected final byte[] emptyBytes() {
        return PayloadCodec.toBytes("");
    }
}
