package app.transcode;

import android.content.Context;

/**
 * Stand-in for the platform's DRM forward-lock conversion session, which converts a forward-locked
 * MMS part as it is saved. This build has no DRM engine, so no session is ever opened.
 */
public class ContentTranscoder {

    private ContentTranscoder() {
    }

    /** The conversion session for the content type: none here. */
    public static ContentTranscoder create(Context context, String contentType) {
        return null;
    }

    /** Converts the next length bytes of data; no session exists to do it. */
    public byte[] process(byte[] data, int length) {
        return null;
    }

    /** Ends the session for the named file. */
    public void release(String name) {
    }
}
