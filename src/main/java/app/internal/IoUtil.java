package app.internal;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FilterInputStream;
import java.io.IOException;

/** Utilities for i/o operations. */
public abstract class IoUtil {
    public static final int ZERO = 0;

    /** Closes the given Closeable, swallowing any exceptions. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Only IOException is swallowed; runtime exceptions still propagate.
                closeable.close();
            } catch (IOException e) {
                // Ignore.
            }
        }
    }

    /** Reads the entire input stream and returns it as a byte array. */
    public static byte[] readAll(FilterInputStream in) throws IOException {
        // The input stream is not closed here; the caller keeps ownership of it.
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (true) {
                int read = in.read(buf);
                // A read of 0 bytes just loops again; only -1 ends the read.
                if (read == -1) {
                    break;
                }
                out.write(buf, ZERO, read);
            }
            return out.toByteArray();
        } finally {
            closeQuietly(out);
        }
    }
}
