package pdu;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the MMS PDU library's composer: writes a PduMessage as a binary MMS PDU (WAP-209
 * headers in WAP-230 WSP encodings; for a SendReq the content type and multipart body).
 */
public class PduWriter {

    private static final String MULTIPART_RELATED = "application/vnd.wap.multipart.related";
    private static final String MULTIPART_MIXED = "application/vnd.wap.multipart.mixed";
    private static final String SMIL = "application/smil";

    private final PduMessage pdu;
    private ByteArrayOutputStream out;

    public PduWriter(Context context, PduMessage pdu) {
        this.pdu = pdu;
    }

    /** The encoded PDU, or null when a part's data cannot be read or a header cannot be written. */
    public byte[] compose() {
        out = new ByteArrayOutputStream();
        try {
            Map<Integer, Object> headers = pdu.headers;
            // Message type, transaction id and version come first, in this order; the content type
            // comes last.
            writeHeader(PduMessage.MESSAGE_TYPE, headers.get(PduMessage.MESSAGE_TYPE));
            if (headers.containsKey(PduMessage.TRANSACTION_ID)) {
                writeHeader(PduMessage.TRANSACTION_ID, headers.get(PduMessage.TRANSACTION_ID));
            }
            writeHeader(PduMessage.MMS_VERSION, headers.get(PduMessage.MMS_VERSION));
            int type = pdu.getMessageType();
            if (!headers.containsKey(PduMessage.FROM)
                    && (type == PduMessage.SEND_REQ || type == PduMessage.READ_REC_IND)) {
                // From is mandatory here; insert-address-token lets the MMSC fill it in.
                writeHeader(PduMessage.FROM, null);
            }
            for (Map.Entry<Integer, Object> header : new TreeMap<>(headers).entrySet()) {
                int field = header.getKey();
                if (field != PduMessage.MESSAGE_TYPE && field != PduMessage.TRANSACTION_ID
                        && field != PduMessage.MMS_VERSION) {
                    writeHeader(field, header.getValue());
                }
            }
            if (pdu instanceof SendReq) {
                writeBody(((SendReq) pdu).getBody());
            }
            return out.toByteArray();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private void writeHeader(int field, Object value) {
        switch (field) {
            case PduMessage.MESSAGE_TYPE:
            case PduMessage.DELIVERY_REPORT:
            case PduMessage.PRIORITY:
            case PduMessage.READ_REPORT:
            case PduMessage.REPORT_ALLOWED:
            case PduMessage.RESPONSE_STATUS:
            case PduMessage.STATUS:
            case PduMessage.RETRIEVE_STATUS:
            case PduMessage.READ_STATUS:
                out.write(0x80 | field);
                out.write((Integer) value);
                break;
            case PduMessage.MMS_VERSION:
                out.write(0x80 | field);
                out.write(0x80 | (Integer) value);
                break;
            case PduMessage.DATE:
            case PduMessage.MESSAGE_SIZE:
                out.write(0x80 | field);
                writeLongInteger((Long) value);
                break;
            case PduMessage.CONTENT_LOCATION:
            case PduMessage.MESSAGE_ID:
            case PduMessage.TRANSACTION_ID:
                out.write(0x80 | field);
                writeText((byte[]) value);
                break;
            case PduMessage.SUBJECT:
            case PduMessage.RESPONSE_TEXT:
            case PduMessage.RETRIEVE_TEXT:
                out.write(0x80 | field);
                writeEncodedString((EncodedString) value);
                break;
            case PduMessage.TO:
            case PduMessage.CC:
            case PduMessage.BCC:
                for (EncodedString address : (EncodedString[]) value) {
                    out.write(0x80 | field);
                    writeEncodedString(withAddressType(address));
                }
                break;
            case PduMessage.FROM: {
                out.write(0x80 | field);
                EncodedString from = (EncodedString) value;
                if (from == null || from.text.length == 0) {
                    writeValueLength(1);
                    out.write(0x81);
                } else {
                    byte[] address = encoded(withAddressType(from));
                    writeValueLength(address.length + 1);
                    out.write(0x80);
                    out.write(address, 0, address.length);
                }
                break;
            }
            default:
                throw new IllegalStateException();
        }
    }

    /** Adds the address type the encapsulation asks for: e-mail addresses go as they are. */
    private static EncodedString withAddressType(EncodedString address) {
        String text = new String(address.text, StandardCharsets.ISO_8859_1);
        if (text.indexOf('@') >= 0 || text.indexOf('/') >= 0) {
            return address;
        }
        return new EncodedString(address.charset, (text + "/TYPE=PLMN").getBytes(StandardCharsets.ISO_8859_1));
    }

    private void writeBody(PartList body) throws IOException {
        List<MmsPart> parts = body == null ? new ArrayList<MmsPart>() : body.parts;
        out.write(0x80 | PduMessage.CONTENT_TYPE);
        MmsPart first = parts.isEmpty() ? null : parts.get(0);
        if (first != null && SMIL.equals(PartUtils.getContentType(first))) {
            // A SMIL presentation first: multipart/related, starting with it.
            ByteArrayOutputStream value = new ByteArrayOutputStream();
            value.write(0x80 | indexOf(MULTIPART_RELATED));
            value.write(0x89);
            value.write(textBytes(SMIL.getBytes(StandardCharsets.ISO_8859_1)));
            if (first.getContentId() != null) {
                value.write(0x8A);
                value.write(textBytes(angled(first.getContentId())));
            }
            writeValueLength(value.size());
            value.writeTo(out);
        } else {
            out.write(0x80 | indexOf(MULTIPART_MIXED));
        }
        writeUintvar(parts.size());
        for (MmsPart part : parts) {
            byte[] partHeaders = partHeaders(part);
            byte[] data = part.getData();
            writeUintvar(partHeaders.length);
            writeUintvar(data.length);
            out.write(partHeaders);
            out.write(data);
        }
    }

    private byte[] partHeaders(MmsPart part) throws IOException {
        ByteArrayOutputStream headers = new ByteArrayOutputStream();
        String type = PartUtils.getContentType(part);
        int number = indexOf(type);
        byte[] media = number >= 0 ? new byte[] {(byte) (0x80 | number)}
                : textBytes(type.getBytes(StandardCharsets.ISO_8859_1));
        ByteArrayOutputStream params = new ByteArrayOutputStream();
        if (part.getCharset() != 0) {
            params.write(0x81);
            params.write(integerBytes(part.getCharset()));
        }
        if (part.getName() != null) {
            params.write(0x85);
            params.write(textBytes(part.getName()));
        }
        if (params.size() == 0) {
            headers.write(media);
        } else {
            ByteArrayOutputStream value = new ByteArrayOutputStream();
            value.write(media);
            params.writeTo(value);
            headers.write(valueLengthBytes(value.size()));
            value.writeTo(headers);
        }
        if (part.getContentLocation() != null) {
            headers.write(0x8E);
            headers.write(textBytes(part.getContentLocation()));
        }
        if (part.getContentId() != null) {
            headers.write(0xC0);
            headers.write('"');
            headers.write(textBytes(angled(part.getContentId())));
        }
        return headers.toByteArray();
    }

    private static byte[] angled(byte[] contentId) {
        if (contentId.length > 0 && contentId[0] == '<') {
            return contentId;
        }
        byte[] result = new byte[contentId.length + 2];
        result[0] = '<';
        System.arraycopy(contentId, 0, result, 1, contentId.length);
        result[result.length - 1] = '>';
        return result;
    }

    private static int indexOf(String contentType) {
        for (int i = 0; i < PduParser.CONTENT_TYPES.length; i++) {
            if (PduParser.CONTENT_TYPES[i].equalsIgnoreCase(contentType)) {
                return i;
            }
        }
        return -1;
    }

    private void writeEncodedString(EncodedString value) {
        byte[] bytes = encoded(value);
        out.write(bytes, 0, bytes.length);
    }

    /** Plain text for ASCII in UTF-8 or US-ASCII; otherwise the charset and the text. */
    private static byte[] encoded(EncodedString value) {
        boolean ascii = (value.charset == EncodedString.UTF_8 || value.charset == 3)
                && value.text.length > 0 && value.text[0] > 31;
        for (byte b : value.text) {
            ascii &= b >= 0;
        }
        byte[] text = textBytes(value.text);
        if (ascii) {
            return text;
        }
        byte[] charset = integerBytes(value.charset);
        byte[] length = valueLengthBytes(charset.length + text.length);
        byte[] result = new byte[length.length + charset.length + text.length];
        System.arraycopy(length, 0, result, 0, length.length);
        System.arraycopy(charset, 0, result, length.length, charset.length);
        System.arraycopy(text, 0, result, length.length + charset.length, text.length);
        return result;
    }

    /** Text-string: the text and a NUL, quoted with 0x7F when its first byte has the high bit. */
    private static byte[] textBytes(byte[] text) {
        int quote = text.length > 0 && (text[0] & 0x80) != 0 ? 1 : 0;
        byte[] result = new byte[quote + text.length + 1];
        if (quote == 1) {
            result[0] = 0x7F;
        }
        System.arraycopy(text, 0, result, quote, text.length);
        return result;
    }

    private void writeText(byte[] text) {
        byte[] bytes = textBytes(text);
        out.write(bytes, 0, bytes.length);
    }

    private static byte[] integerBytes(long value) {
        if (value >= 0 && value < 0x80) {
            return new byte[] {(byte) (0x80 | value)};
        }
        return longIntegerBytes(value);
    }

    private static byte[] longIntegerBytes(long value) {
        int length = 1;
        while (length < 8 && (value >>> (8 * length)) != 0) {
            length++;
        }
        byte[] result = new byte[length + 1];
        result[0] = (byte) length;
        for (int i = 0; i < length; i++) {
            result[length - i] = (byte) (value >>> (8 * i));
        }
        return result;
    }

    private void writeLongInteger(long value) {
        byte[] bytes = longIntegerBytes(value);
        out.write(bytes, 0, bytes.length);
    }

    private static byte[] valueLengthBytes(int length) {
        if (length < 31) {
            return new byte[] {(byte) length};
        }
        byte[] uintvar = uintvarBytes(length);
        byte[] result = new byte[uintvar.length + 1];
        result[0] = 31;
        System.arraycopy(uintvar, 0, result, 1, uintvar.length);
        return result;
    }

    private void writeValueLength(int length) {
        byte[] bytes = valueLengthBytes(length);
        out.write(bytes, 0, bytes.length);
    }

    private static byte[] uintvarBytes(long value) {
        int length = 1;
        while (length < 5 && (value >>> (7 * length)) != 0) {
            length++;
        }
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++) {
            int bits = (int) (value >>> (7 * (length - 1 - i))) & 0x7F;
            result[i] = (byte) (i < length - 1 ? bits | 0x80 : bits);
        }
        return result;
    }

    private void writeUintvar(long value) {
        byte[] bytes = uintvarBytes(value);
        out.write(bytes, 0, bytes.length);
    }
}
