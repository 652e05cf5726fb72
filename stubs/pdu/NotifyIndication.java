package pdu;

import java.util.Map;

/**
 * Stand-in for the MMS PDU library's m-notification-ind (message type 130): the push that tells of
 * a new MMS waiting at the MMSC.
 */
public class NotifyIndication extends PduMessage {

    NotifyIndication(Map<Integer, Object> headers) {
        super(headers);
    }

    public byte[] getContentLocation() {
        return getBytes(CONTENT_LOCATION);
    }

    public byte[] getTransactionId() {
        return getBytes(TRANSACTION_ID);
    }
}
