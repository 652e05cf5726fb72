package pdu;

import java.util.Map;

/**
 * Stand-in for the MMS PDU library's m-notifyresp-ind (message type 131): the answer to a
 * notification, with the retrieval status (129 retrieved, 131 deferred, 132 unrecognised, ...).
 */
public class PduEncoder extends PduMessage {

    public PduEncoder(int mmsVersion, byte[] transactionId, int status) {
        super(NOTIFYRESP_IND);
        set(MMS_VERSION, mmsVersion);
        set(TRANSACTION_ID, transactionId);
        set(STATUS, status);
    }

    PduEncoder(Map<Integer, Object> headers) {
        super(headers);
    }
}
