package pdu;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MMS PDU library's PDU body: the parts of a multimedia message, in order.
 */
public class PartList {

    final List<MmsPart> parts = new ArrayList<>();

    public int getPartCount() {
        return parts.size();
    }

    public MmsPart getPart(int index) {
        return parts.get(index);
    }

    public void addPart(MmsPart part) {
        parts.add(part);
    }
}
