package pdu;

import java.util.Map;

/**
 * Stand-in for the MMS PDU library's m-send-req (message type 128) and for the multimedia message
 * it shares with m-retrieve-conf: the code reads the recipients and parts of any multimedia message
 * through this type, so RetrieveConf extends it.
 */
public class SendReq extends PduMessage {

    PartList body;

    public SendReq() {
        super(SEND_REQ);
        // A transaction id is mandatory in m-send-req; the time makes it unique enough per device.
        set(TRANSACTION_ID, Long.toHexString(System.currentTimeMillis()).getBytes());
    }

    SendReq(Map<Integer, Object> headers, PartList body) {
        super(headers);
        this.body = body;
    }

    public EncodedString[] getTo() {
        return getAddresses(TO);
    }

    public void setTo(EncodedString[] to) {
        set(TO, to);
    }

    public PartList getBody() {
        return body;
    }

    public void setBody(PartList body) {
        this.body = body;
    }

    /** The subject's text in its own character set, null when absent. */
    public byte[] getSubject() {
        EncodedString subject = (EncodedString) headers.get(SUBJECT);
        return subject == null ? null : subject.text;
    }

    /** Seconds since the epoch. */
    public void setDate(long date) {
        set(DATE, date);
    }

    /** X-Mms-Delivery-Report: 128 yes, 129 no. */
    public void setDeliveryReport(int value) {
        set(DELIVERY_REPORT, value);
    }

    /** X-Mms-Read-Report: 128 yes, 129 no. */
    public void setReadReport(int value) {
        set(READ_REPORT, value);
    }
}
