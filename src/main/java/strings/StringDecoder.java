package strings;

/**
 * The app's hidden strings are referred to by number. This build carries no table of the texts
 * behind those numbers, so a string stands for itself: its id's own digits.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(long id) {
        return String.valueOf(id);
    }
}
