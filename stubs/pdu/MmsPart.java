package pdu;

import android.net.Uri;

/**
 * Stand-in for the MMS PDU library's PDU part: one body part of a multimedia message, with its
 * content type and headers and its data inline or behind a URI.
 */
public class MmsPart {

    private byte[] contentType;
    private byte[] name;
    private int charset;
    private byte[] contentId;
    private byte[] contentLocation;
    private byte[] data;
    private Uri dataUri;

    public byte[] getContentType() {
        return contentType;
    }

    public void setContentType(byte[] contentType) {
        this.contentType = contentType;
    }

    /** The content type's name parameter. */
    public byte[] getName() {
        return name;
    }

    public void setName(byte[] name) {
        this.name = name;
    }

    /** The content type's charset parameter (a MIBenum), 0 when absent. */
    public int getCharset() {
        return charset;
    }

    public void setCharset(int charset) {
        this.charset = charset;
    }

    public byte[] getContentId() {
        return contentId;
    }

    public void setContentId(byte[] contentId) {
        this.contentId = contentId;
    }

    public byte[] getContentLocation() {
        return contentLocation;
    }

    public void setContentLocation(byte[] contentLocation) {
        this.contentLocation = contentLocation;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public Uri getDataUri() {
        return dataUri;
    }
}
