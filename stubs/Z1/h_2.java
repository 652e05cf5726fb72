package Z1;

/**
 * Stand-in for Z1.h_2, an obfuscated class of a library the tree does not name.
 * app.mms.MessageNotifier keeps the one instance that q() hands out in a static field and calls
 * none of its members.
 */
public final class h_2 {

    private static final h_2 INSTANCE = new h_2();

    private h_2() {
    }

    public static h_2 q() {
        return INSTANCE;
    }
}
