package pdu;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the MMS PDU library's generic PDU (one MMS encapsulation message: its headers, and
 * for SendReq/RetrieveConf a body). The headers are kept in a map from the field's number
 * (WAP-209 MMS encapsulation, without the high bit) to its value: Integer for octet fields, Long
 * for dates and sizes, byte[] for text, EncodedString for encoded strings and EncodedString[] for
 * address lists.
 */
public class PduMessage {

    // Header field numbers (the encoded field name is the number with the high bit set).
    static final int BCC = 0x01;
    static final int CC = 0x02;
    static final int CONTENT_LOCATION = 0x03;
    static final int CONTENT_TYPE = 0x04;
    static final int DATE = 0x05;
    static final int DELIVERY_REPORT = 0x06;
    static final int FROM = 0x09;
    static final int MESSAGE_ID = 0x0B;
    static final int MESSAGE_TYPE = 0x0C;
    static final int MMS_VERSION = 0x0D;
    static final int MESSAGE_SIZE = 0x0E;
    static final int PRIORITY = 0x0F;
    static final int READ_REPORT = 0x10;
    static final int REPORT_ALLOWED = 0x11;
    static final int RESPONSE_STATUS = 0x12;
    static final int RESPONSE_TEXT = 0x13;
    static final int STATUS = 0x15;
    static final int SUBJECT = 0x16;
    static final int TO = 0x17;
    static final int TRANSACTION_ID = 0x18;
    static final int RETRIEVE_STATUS = 0x19;
    static final int RETRIEVE_TEXT = 0x1A;
    static final int READ_STATUS = 0x1B;

    // Message types.
    static final int SEND_REQ = 128;
    static final int SEND_CONF = 129;
    static final int NOTIFICATION_IND = 130;
    static final int NOTIFYRESP_IND = 131;
    static final int RETRIEVE_CONF = 132;
    static final int DELIVERY_IND = 134;
    static final int READ_REC_IND = 135;
    static final int READ_ORIG_IND = 136;

    /** MMS version 1.2, the version written when none is given. */
    static final int DEFAULT_VERSION = 0x12;

    final Map<Integer, Object> headers;

    PduMessage(int messageType) {
        headers = new HashMap<>();
        headers.put(MESSAGE_TYPE, messageType);
        headers.put(MMS_VERSION, DEFAULT_VERSION);
    }

    /** Wraps headers read by PduParser. */
    PduMessage(Map<Integer, Object> headers) {
        this.headers = headers;
    }

    public int getMessageType() {
        return getInt(MESSAGE_TYPE);
    }

    public EncodedString getFrom() {
        return (EncodedString) headers.get(FROM);
    }

    public void setFrom(EncodedString from) {
        set(FROM, from);
    }

    int getInt(int field) {
        Object value = headers.get(field);
        return value == null ? 0 : (Integer) value;
    }

    long getLong(int field) {
        Object value = headers.get(field);
        return value == null ? -1 : (Long) value;
    }

    byte[] getBytes(int field) {
        return (byte[]) headers.get(field);
    }

    EncodedString[] getAddresses(int field) {
        return (EncodedString[]) headers.get(field);
    }

    void set(int field, Object value) {
        if (value == null) {
            headers.remove(field);
        } else {
            headers.put(field, value);
        }
    }
}
