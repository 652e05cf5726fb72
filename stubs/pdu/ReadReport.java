package pdu;

import java.util.Map;

/**
 * Stand-in for the MMS PDU library's m-read-orig-ind (message type 136): the read report of a
 * sent MMS, as the MMSC hands it to the sender.
 */
public class ReadReport extends PduMessage {

    public ReadReport() {
        super(READ_ORIG_IND);
    }

    ReadReport(Map<Integer, Object> headers) {
        super(headers);
    }

    public byte[] getMessageId() {
        return getBytes(MESSAGE_ID);
    }

    public void setMessageId(byte[] messageId) {
        set(MESSAGE_ID, messageId);
    }

    public EncodedString[] getTo() {
        return getAddresses(TO);
    }

    public void setTo(EncodedString[] to) {
        set(TO, to);
    }

    /** Seconds since the epoch, -1 when absent. */
    public long getDate() {
        return getLong(DATE);
    }

    public void setDate(long date) {
        set(DATE, date);
    }

    /** X-Mms-Read-Status: 128 read, 129 deleted without being read. */
    public int getStatus() {
        return getInt(READ_STATUS);
    }

    public void setStatus(int status) {
        set(READ_STATUS, status);
    }
}
