package pdu;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the MMS PDU library's encoded string value: a text with the character set it is
 * encoded in (an IANA MIBenum, as WSP writes it). Text without a character set is UTF-8.
 */
public class EncodedString {

    static final int UTF_8 = 106;

    final int charset;
    final byte[] text;

    public EncodedString(int charset, byte[] text) {
        this.charset = charset;
        this.text = text;
    }

    public EncodedString(byte[] text) {
        this(UTF_8, text);
    }

    public EncodedString(String text) {
        this(UTF_8, text.getBytes(StandardCharsets.UTF_8));
    }

    public String getString() {
        return new String(text, charsetFor(charset));
    }

    /** Maps a MIBenum to a Java charset; unknown numbers are read as UTF-8. */
    static Charset charsetFor(int mib) {
        String name;
        switch (mib) {
            case 3:
                name = "US-ASCII";
                break;
            case 4:
                name = "ISO-8859-1";
                break;
            case 5: case 6: case 7: case 8: case 9: case 10: case 11: case 12:
                name = "ISO-8859-" + (mib - 3);
                break;
            case 17:
                name = "Shift_JIS";
                break;
            case 18:
                name = "EUC-JP";
                break;
            case 38:
                name = "EUC-KR";
                break;
            case 113:
                name = "GBK";
                break;
            case 114:
                name = "GB18030";
                break;
            case 1000:
                name = "UTF-16BE";
                break;
            case 1015:
                name = "UTF-16";
                break;
            case 2025:
                name = "GB2312";
                break;
            case 2026:
                name = "Big5";
                break;
            default:
                return StandardCharsets.UTF_8;
        }
        try {
            return Charset.forName(name);
        } catch (RuntimeException e) {
            return StandardCharsets.UTF_8;
        }
    }
}
