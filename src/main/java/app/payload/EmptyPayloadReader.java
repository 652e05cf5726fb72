/*
 * Wraps data in PayloadBase and overrides emptyBytes with PayloadCodec's encoding of the empty
 * string.
 */
package app.payload;

final class EmptyPayloadReader extends PayloadBase {
    EmptyPayloadReader(byte[] data) {
        super(data);
    }

    @Override
    protected final byte[] emptyBytes() {
        return PayloadCodec.toBytes("");
    }
}
