package app.errors;

/**
 * A failed step of the MMS transport before Lollipop (no route to the MMSC or its proxy). It is
 * unchecked: it passes through the download helpers to the receiver that logs it.
 */
public class MmsException extends RuntimeException {

    public MmsException() {
    }

    public MmsException(Throwable cause) {
        super(cause);
    }
}
