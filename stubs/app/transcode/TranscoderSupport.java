package app.transcode;

/**
 * Stand-in for the platform's check whether an MMS part needs DRM forward-lock conversion. This
 * build has no DRM engine, so no content type does.
 */
public class TranscoderSupport {

    private TranscoderSupport() {
    }

    public static boolean isSupported(String contentType) {
        return false;
    }
}
