package pdu;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the part helper that sits with the MMS PDU library: a part's content type as text.
 */
public class PartUtils {

    private PartUtils() {
    }

    /** The part's content type, null when it has none. */
    public static String getContentType(MmsPart part) {
        byte[] contentType = part.getContentType();
        return contentType == null ? null : new String(contentType, StandardCharsets.ISO_8859_1);
    }
}
