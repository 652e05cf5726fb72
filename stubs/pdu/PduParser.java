package pdu;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the MMS PDU library's parser: reads one binary MMS PDU (WAP-209 MMS encapsulation
 * headers, WAP-230 WSP value encodings and multipart body) into the PduMessage subclass of its
 * message type.
 */
public class PduParser {

    /** WSP well-known content types (WAP-230 table 40), indexed by their assigned number. */
    static final String[] CONTENT_TYPES = {
        "*/*", "text/*", "text/html", "text/plain", "text/x-hdml", "text/x-ttml",
        "text/x-vCalendar", "text/x-vCard", "text/vnd.wap.wml", "text/vnd.wap.wmlscript",
        "text/vnd.wap.wta-event", "multipart/*", "multipart/mixed", "multipart/form-data",
        "multipart/byteranges", "multipart/alternative", "application/*", "application/java-vm",
        "application/x-www-form-urlencoded", "application/x-hdmlc", "application/vnd.wap.wmlc",
        "application/vnd.wap.wmlscriptc", "application/vnd.wap.wta-eventc",
        "application/vnd.wap.uaprof", "application/vnd.wap.wtls-ca-certificate",
        "application/vnd.wap.wtls-user-certificate", "application/x-x509-ca-cert",
        "application/x-x509-user-cert", "image/*", "image/gif", "image/jpeg", "image/tiff",
        "image/png", "image/vnd.wap.wbmp", "application/vnd.wap.multipart.*",
        "application/vnd.wap.multipart.mixed", "application/vnd.wap.multipart.form-data",
        "application/vnd.wap.multipart.byteranges", "application/vnd.wap.multipart.alternative",
        "application/xml", "text/xml", "application/vnd.wap.wbxml",
        "application/x-x968-cross-cert", "application/x-x968-ca-cert",
        "application/x-x968-user-cert", "text/vnd.wap.si", "application/vnd.wap.sic",
        "text/vnd.wap.sl", "application/vnd.wap.slc", "text/vnd.wap.co", "application/vnd.wap.coc",
        "application/vnd.wap.multipart.related", "application/vnd.wap.sia",
        "text/vnd.wap.connectivity-xml", "application/vnd.wap.connectivity-wbxml",
        "application/pkcs7-mime", "application/vnd.wap.hashed-certificate",
        "application/vnd.wap.signed-certificate", "application/vnd.wap.cert-response",
        "application/xhtml+xml", "application/wml+xml", "text/css",
        "application/vnd.wap.mms-message",
    };

    private final byte[] data;
    private int pos;

    public PduParser(byte[] data) {
        this.data = data;
    }

    /**
     * Returns the PDU, or null when the bytes are no well-formed PDU of a known message type with
     * the headers that type must have.
     */
    public PduMessage parse() {
        if (data == null) {
            return null;
        }
        try {
            pos = 0;
            Map<Integer, Object> headers = new HashMap<>();
            Part contentType = null;
            while (pos < data.length) {
                int b = peek();
                if (b < 0x80) {
                    // Application header: a token and a text value, neither used here.
                    readText();
                    readText();
                    continue;
                }
                pos++;
                int field = b & 0x7F;
                if (field == PduMessage.CONTENT_TYPE) {
                    // Content-Type is the last header; the body follows it.
                    contentType = readContentType();
                    break;
                }
                readHeader(field, headers);
            }
            return build(headers, contentType);
        } catch (RuntimeException e) {
            // Reading past the end or a value that breaks its encoding.
            return null;
        }
    }

    private PduMessage build(Map<Integer, Object> headers, Part contentType) {
        Object type = headers.get(PduMessage.MESSAGE_TYPE);
        if (type == null) {
            return null;
        }
        switch ((Integer) type) {
            case PduMessage.SEND_REQ:
                return has(headers, PduMessage.TRANSACTION_ID) && contentType != null
                        ? new SendReq(headers, readBody(contentType)) : null;
            case PduMessage.SEND_CONF:
                return has(headers, PduMessage.RESPONSE_STATUS) ? new SendConfirmation(headers) : null;
            case PduMessage.NOTIFICATION_IND:
                return has(headers, PduMessage.CONTENT_LOCATION, PduMessage.TRANSACTION_ID)
                        ? new NotifyIndication(headers) : null;
            case PduMessage.NOTIFYRESP_IND:
                return has(headers, PduMessage.TRANSACTION_ID, PduMessage.STATUS)
                        ? new PduEncoder(headers) : null;
            case PduMessage.RETRIEVE_CONF:
                return contentType != null ? new RetrieveConf(headers, readBody(contentType)) : null;
            case PduMessage.DELIVERY_IND:
                return has(headers, PduMessage.MESSAGE_ID, PduMessage.TO, PduMessage.DATE, PduMessage.STATUS)
                        ? new DeliveryReport(headers) : null;
            case PduMessage.READ_REC_IND:
                return has(headers, PduMessage.MESSAGE_ID, PduMessage.TO, PduMessage.FROM, PduMessage.READ_STATUS)
                        ? new SendRequest(headers) : null;
            case PduMessage.READ_ORIG_IND:
                return has(headers, PduMessage.MESSAGE_ID, PduMessage.TO, PduMessage.FROM, PduMessage.DATE,
                        PduMessage.READ_STATUS) ? new ReadReport(headers) : null;
            default:
                // Other MMS message types (133, 137 to 151) carry nothing the app reads.
                int value = (Integer) type;
                return value >= 133 && value <= 151 ? new PduMessage(headers) : null;
        }
    }

    private static boolean has(Map<Integer, Object> headers, int... fields) {
        for (int field : fields) {
            if (!headers.containsKey(field)) {
                return false;
            }
        }
        return true;
    }

    private void readHeader(int field, Map<Integer, Object> headers) {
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
                headers.put(field, next());
                break;
            case PduMessage.MMS_VERSION:
                headers.put(field, next() & 0x7F);
                break;
            case PduMessage.DATE:
            case PduMessage.MESSAGE_SIZE:
                headers.put(field, readLongInteger());
                break;
            case PduMessage.CONTENT_LOCATION:
            case PduMessage.MESSAGE_ID:
            case PduMessage.TRANSACTION_ID:
                headers.put(field, readText());
                break;
            case PduMessage.SUBJECT:
            case PduMessage.RESPONSE_TEXT:
            case PduMessage.RETRIEVE_TEXT:
                headers.put(field, readEncodedString());
                break;
            case PduMessage.TO:
            case PduMessage.CC:
            case PduMessage.BCC: {
                // Address headers repeat, one address each.
                EncodedString[] old = (EncodedString[]) headers.get(field);
                EncodedString[] list = old == null ? new EncodedString[1] : Arrays.copyOf(old, old.length + 1);
                list[list.length - 1] = withoutAddressType(readEncodedString());
                headers.put(field, list);
                break;
            }
            case PduMessage.FROM: {
                int end = readValueLength();
                end += pos;
                // 0x80: an address follows; 0x81: insert-address-token, no address.
                if (next() == 0x80) {
                    headers.put(field, withoutAddressType(readEncodedString()));
                }
                pos = end;
                break;
            }
            default:
                skipValue();
                break;
        }
    }

    /** Drops the "/TYPE=..." suffix of an encoded address. */
    private static EncodedString withoutAddressType(EncodedString address) {
        byte[] text = address.text;
        for (int i = 1; i < text.length; i++) {
            if (text[i] == '/') {
                return new EncodedString(address.charset, Arrays.copyOf(text, i));
            }
        }
        return address;
    }

    private PartList readBody(Part contentType) {
        PartList body = new PartList();
        String type = contentType.type == null ? "" : new String(contentType.type, StandardCharsets.ISO_8859_1);
        if (!type.startsWith("application/vnd.wap.multipart.") && !type.startsWith("multipart/")) {
            // A single-part message: the rest of the PDU is the part's data.
            MmsPart part = contentType.toPart();
            part.setData(Arrays.copyOfRange(data, pos, data.length));
            body.addPart(part);
            return body;
        }
        if (pos >= data.length) {
            return body;
        }
        long count = readUintvar();
        for (long i = 0; i < count; i++) {
            int headersLength = (int) readUintvar();
            int dataLength = (int) readUintvar();
            int headersEnd = pos + headersLength;
            MmsPart part = readContentType().toPart();
            while (pos < headersEnd) {
                readPartHeader(part);
            }
            pos = headersEnd;
            if (dataLength < 0 || pos + dataLength > data.length) {
                throw new IndexOutOfBoundsException();
            }
            part.setData(Arrays.copyOfRange(data, pos, pos + dataLength));
            pos += dataLength;
            body.addPart(part);
        }
        return body;
    }

    private void readPartHeader(MmsPart part) {
        int b = peek();
        if (b < 0x80) {
            readText();
            readText();
            return;
        }
        pos++;
        switch (b & 0x7F) {
            case 0x0E:
                // Content-Location
                part.setContentLocation(readText());
                break;
            case 0x40:
                // Content-ID, a quoted string
                if (peek() == '"') {
                    pos++;
                }
                part.setContentId(readText());
                break;
            default:
                skipValue();
                break;
        }
    }

    /** A content type with the parameters the app reads. */
    private static class Part {
        byte[] type;
        byte[] name;
        int charset;

        MmsPart toPart() {
            MmsPart part = new MmsPart();
            part.setContentType(type);
            part.setName(name);
            part.setCharset(charset);
            return part;
        }
    }

    private Part readContentType() {
        Part part = new Part();
        int b = peek();
        if (b >= 0x80) {
            pos++;
            part.type = wellKnownType(b & 0x7F);
        } else if (b > 31) {
            part.type = readText();
        } else {
            int end = readValueLength();
            end += pos;
            b = peek();
            if (b > 31 && b < 0x80) {
                part.type = readText();
            } else {
                part.type = wellKnownType(readIntegerValue());
            }
            while (pos < end) {
                if (!readParameter(part)) {
                    break;
                }
            }
            pos = end;
        }
        return part;
    }

    /** Reads one content-type parameter; false when its encoding is not known here. */
    private boolean readParameter(Part part) {
        int b = peek();
        if (b > 31 && b < 0x80) {
            // Untyped parameter: a token and an integer or text value.
            String name = new String(readText(), StandardCharsets.ISO_8859_1);
            b = peek();
            Object value = b >= 0x80 || b <= 30 ? (Object) readIntegerValue() : readTextValue();
            if (name.equalsIgnoreCase("name") && value instanceof byte[]) {
                part.name = (byte[]) value;
            }
            return true;
        }
        if (b < 0x80) {
            return false;
        }
        pos++;
        switch (b & 0x7F) {
            case 0x01:
                // Charset: Any-charset (0x80) or a MIBenum.
                b = peek();
                if (b > 31 && b < 0x80) {
                    readText();
                } else {
                    part.charset = (int) readIntegerValue();
                }
                return true;
            case 0x03:
                // Type
                readIntegerValue();
                return true;
            case 0x05:
            case 0x17:
                // Name
                part.name = readTextValue();
                return true;
            case 0x06:
            case 0x18:
                // Filename
            case 0x0A:
            case 0x19:
                // Start
            case 0x0B:
            case 0x1A:
                // Start-info
                readTextValue();
                return true;
            case 0x09:
                // Type of a multipart/related body: a well-known or textual content type.
                if (peek() >= 0x80) {
                    pos++;
                } else {
                    readText();
                }
                return true;
            default:
                return false;
        }
    }

    private static byte[] wellKnownType(long number) {
        return number >= 0 && number < CONTENT_TYPES.length
                ? CONTENT_TYPES[(int) number].getBytes(StandardCharsets.ISO_8859_1) : null;
    }

    private EncodedString readEncodedString() {
        if (peek() > 31) {
            return new EncodedString(readText());
        }
        int end = readValueLength();
        end += pos;
        int charset = (int) readIntegerValue();
        byte[] text = readText();
        pos = end;
        return new EncodedString(charset, text);
    }

    /** Text-value: no value, a token or a quoted string. */
    private byte[] readTextValue() {
        int b = peek();
        if (b == 0) {
            pos++;
            return null;
        }
        if (b == '"') {
            pos++;
        }
        return readText();
    }

    /** Text-string: bytes up to a NUL, without the quote (0x7F) that may lead it. */
    private byte[] readText() {
        if (peek() == 0x7F) {
            pos++;
        }
        int start = pos;
        while (data[pos] != 0) {
            pos++;
        }
        pos++;
        return Arrays.copyOfRange(data, start, pos - 1);
    }

    private int readValueLength() {
        int b = next();
        if (b < 31) {
            return b;
        }
        if (b == 31) {
            return (int) readUintvar();
        }
        throw new IllegalStateException();
    }

    private long readUintvar() {
        long value = 0;
        int b;
        int count = 0;
        do {
            b = next();
            value = (value << 7) | (b & 0x7F);
            if (++count > 5) {
                throw new IllegalStateException();
            }
        } while ((b & 0x80) != 0);
        return value;
    }

    private long readLongInteger() {
        int length = next();
        if (length > 30) {
            throw new IllegalStateException();
        }
        long value = 0;
        for (int i = 0; i < length; i++) {
            value = (value << 8) | next();
        }
        return value;
    }

    private long readIntegerValue() {
        if (peek() >= 0x80) {
            return next() & 0x7F;
        }
        return readLongInteger();
    }

    /** Skips one WSP value of any kind. */
    private void skipValue() {
        int b = peek();
        if (b <= 31) {
            int length = readValueLength();
            pos += length;
        } else if (b < 0x80) {
            readText();
        } else {
            pos++;
        }
        if (pos > data.length) {
            throw new IndexOutOfBoundsException();
        }
    }

    private int peek() {
        return data[pos] & 0xFF;
    }

    private int next() {
        return data[pos++] & 0xFF;
    }
}
