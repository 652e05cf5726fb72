package app.model;

/**
 * Kind of a removed record, with the code a removal key stores.
 */
public enum RecordKind {
    SESSION(1),
    ACTIVITY(2),
    FILE(3);

    private final int code;

    RecordKind(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
