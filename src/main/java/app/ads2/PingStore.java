package app.ads2;

import app.analytics.ConversionReport;
import app.internal.AppContext;
import app.internal.TaskQueue;
import com.appbrain.d.J0_2;
import com.appbrain.d.L0_2;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * Holds the ping state and stores a ping in a private file.
 */
public final class PingStore {

    /**
     * Singleton instance.
     */
    public static PingStore instance;

    public final TaskQueue lock = new TaskQueue();

    public long nextPingTime = Long.MAX_VALUE;

    /**
     * The default interval is 60000 ms, one minute.
     */
    public long pingIntervalMs = 60000;

    public final HashMap stateMap = new HashMap();

    public final UpdatePingTask2 callbackTask = new UpdatePingTask2(this);

    public final PingTask2 scheduler = new PingTask2(this);

    /**
     * Returns the singleton instance, creating it on first use.
     */
    public static synchronized PingStore getInstance() {
        // The method is synchronized, so concurrent first calls still create a single instance.
        if (instance == null) {
            instance = new PingStore();
        }
        return instance;
    }

    public PingStore() {
        stateMap.put(4, 1);
    }

    /**
     * Writes the given ping to a private file.
     */
    public static void writePing(ConversionReport conversionReport) {
        try {
            // Mode 0 is Context.MODE_PRIVATE, which overwrites the file, so only the latest ping
            // is kept.
            OutputStream outputStream = AppContext.getContext().openFileOutput("com.appbrain.ping", 0);
            try {
                int messageSize = conversionReport.getSerializedSize(null);
                boolean ignored = L0_2.b;
                // Buffer size is capped at 4096
                int size = (messageSize > 4096 ? 4096 : messageSize);
                J0_2 output = new J0_2(outputStream, size);
                conversionReport.writeTo(output);
                if (output.e > 0) {
                    output.A();
                }
            } finally {
                // Closing in finally releases the file even if writing fails. Any exception,
                // including one from close, is swallowed.
                outputStream.close();
            }
        } catch (Exception e) {
            // Errors are ignored.
        }
    }

    /**
     * Reads the stored ping, or returns null if it cannot be read.
     */
    public static ConversionReport readPing() {
        try {
            FileInputStream stream = AppContext.getContext().openFileInput("com.appbrain.ping");
            try {
                // A missing or unparsable file yields null, so callers must handle null.
                return ConversionReport.parseFrom(stream);
            } finally {
                stream.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
