package pdu;

import java.util.Map;

/**
 * Stand-in for the MMS PDU library's m-retrieve-conf (message type 132): a downloaded MMS, with its
 * sender, recipients, subject and parts.
 */
public class RetrieveConf extends SendReq {

    RetrieveConf(Map<Integer, Object> headers, PartList body) {
        super(headers, body);
    }
}
