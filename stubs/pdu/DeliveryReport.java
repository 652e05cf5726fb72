package pdu;

import java.util.Map;

/**
 * Stand-in for the MMS PDU library's m-delivery-ind (message type 134): the delivery report of a
 * sent MMS.
 */
public class DeliveryReport extends PduMessage {

    DeliveryReport(Map<Integer, Object> headers) {
        super(headers);
    }

    public byte[] getMessageId() {
        return getBytes(MESSAGE_ID);
    }

    public EncodedString[] getTo() {
        return getAddresses(TO);
    }

    /** Seconds since the epoch, -1 when absent. */
    public long getDate() {
        return getLong(DATE);
    }

    /** X-Mms-Status: 129 retrieved, 130 rejected, 134 forwarded, 135 unreachable, ... */
    public int getStatus() {
        return getInt(STATUS);
    }
}
