package pdu;

import java.util.Map;

/**
 * Stand-in for the MMS PDU library's m-send-conf (message type 129): the MMSC's answer to a sent
 * MMS.
 */
public class SendConfirmation extends PduMessage {

    SendConfirmation(Map<Integer, Object> headers) {
        super(headers);
    }

    /** X-Mms-Response-Status: 128 is OK. */
    public int getStatus() {
        return getInt(RESPONSE_STATUS);
    }

    public byte[] getMessageId() {
        return getBytes(MESSAGE_ID);
    }
}
