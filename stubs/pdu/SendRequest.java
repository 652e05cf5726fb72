package pdu;

import java.util.Map;

/**
 * Stand-in for the MMS PDU library's m-read-rec-ind (message type 135): the read report that the
 * reader's client sends for a received MMS.
 */
public class SendRequest extends PduMessage {

    public SendRequest(EncodedString from, byte[] messageId, int mmsVersion, int readStatus,
            EncodedString[] to) {
        super(READ_REC_IND);
        set(FROM, from);
        set(MESSAGE_ID, messageId);
        set(MMS_VERSION, mmsVersion);
        set(READ_STATUS, readStatus);
        set(TO, to);
    }

    SendRequest(Map<Integer, Object> headers) {
        super(headers);
    }

    /** Seconds since the epoch. */
    public void setDate(long date) {
        set(DATE, date);
    }
}
