package app.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.appbrain.d.G0_2;
import com.appbrain.d.J0_2;
import com.appbrain.d.x0_2;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Preference store that saves changes to a file.
 */
public final class PrefStore {
    /**
     * Ends each section of the file, so no stored key may equal this string or its section would
     * end early on reading.
     */
    private static final String SPECIAL_SEPARATOR = "~~%%!!";
    private static final int BUFFER_SIZE = 32768;
    public static final HashMap instances = new HashMap();

    public final File file;
    public final HashMap strings = new HashMap();
    public final HashMap longs = new HashMap();
    public final AtomicBoolean saveScheduled = new AtomicBoolean();
    /**
     * Bumped on every change; a save is needed whenever it exceeds savedCount.
     */
    public final AtomicInteger writeCount = new AtomicInteger(0);
    /**
     * Starts below writeCount's 0, so the first writeFile() always writes, even with no changes.
     */
    public final AtomicInteger savedCount = new AtomicInteger(-1);
    public final SaveRunnable saveTask = new SaveRunnable(this);

    // Persistent storage
    public PrefStore(File file) {
        this.file = file;
    }

    // Like SharedPreferences, this creates a preferences store for the given name, but within
    // the "ab" directory of the app's files dir.
    public static PrefStore open(String name, Context context) {
        File dir = new File(context.getFilesDir(), "ab");
        dir.mkdirs();
        File file = new File(dir, name + ".dat");
        PrefStore store = new PrefStore(file);

        // Values read before a failure stay in the maps, so a damaged file yields a partial store
        // rather than an empty one.
        if (file.exists()) {
            // Read existing file. Strings come first, then longs, each section ends with the separator.
            BufferedInputStream in = null;
            try {
                in = new BufferedInputStream(new FileInputStream(store.file), BUFFER_SIZE);
                x0_2 r = x0_2.c(in);
                // Fills the maps under the store lock, the same lock the getters and writeFile's
                // snapshot use.
                synchronized (store) {
                    while (true) {
                        String k = r.v();
                        if (SPECIAL_SEPARATOR.equals(k)) {
                            break;
                        }
                        String v = r.v();
                        store.strings.put(k, v);
                    }
                    while (true) {
                        String k = r.v();
                        if (SPECIAL_SEPARATOR.equals(k)) {
                            break;
                        }
                        long v = r.q();
                        store.longs.put(k, v);
                    }
                }
                in.close();
            } catch (Exception e) {
                Logger.log("Error reading from " + store.file, e);
                // The file is deleted only for G0_2; other errors leave it in place.
                if (e instanceof G0_2) {
                    try {
                        store.file.delete();
                    } catch (Exception e2) {
                        //Nothing to do.
                    }
                }
            } finally {
                IoUtil.closeQuietly(in);
            }
        } else {
            // No file, import the shared preferences file of the same name if there is one.
            File sdir = new File(new File(context.getFilesDir().getParent(), "shared_prefs"), name + ".xml");
            // Importing happens only when no .dat file exists yet. The import then schedules a
            // save, so later opens read the .dat file instead.
            if (sdir.exists()) {
                store.importPreferences(context.getSharedPreferences(name, 0));
            }
        }
        return store;
    }

    public final synchronized int getInt(String key, int def) {
        Long value = (Long) longs.get(key);
        // Values are stored as longs and truncated here, so 4294967297L comes back as 1.
        return value == null ? def : value.intValue();
    }

    public final synchronized long getLong(String key, long def) {
        Long value = (Long) longs.get(key);
        return value == null ? def : value.longValue();
    }

    public final String getString(String key, String def) {
        String value;
        synchronized (this) {
            value = (String) strings.get(key);
        }
        return value == null ? def : value;
    }

    public final synchronized void importPreferences(SharedPreferences prefs) {
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            Object v = e.getValue();
            if (v instanceof String) {
                strings.put(e.getKey(), (String) v);
            } else if (v instanceof Integer) {
                longs.put(e.getKey(), ((Integer) v).longValue());
            } else if (v instanceof Long) {
                longs.put(e.getKey(), (Long) v);
            } else if (v instanceof Boolean) {
                // Booleans are kept as the longs 1 and 0, readable through getInt or getLong.
                longs.put(e.getKey(), ((Boolean) v).booleanValue() ? 1L : 0L);
            } else {
                // Other types, such as floats and string sets, are logged and not imported.
                RuntimeException e1 = new IllegalStateException("Unhandled value type: "
                                                  + " " + e.getKey() + " " + v + " " + v.getClass());
                Logger.log("", e1);
            }
        }
        writeCount.incrementAndGet();
        // Only one save is posted at a time. The 100 ms delay lets changes made in between go out
        // in a single write.
        if (saveScheduled.compareAndSet(false, true)) {
            MainThread.handler.postDelayed(new ApplyRunnable(this), 100L);
        }
    }

    /**
     * Writes the strings and longs to the destination file, going through a temp file.
     */
    public final void writeFile(File dest) throws IOException {
        // Locking savedCount serializes writers without holding the store lock during file I/O.
        synchronized (savedCount) {
            // If writeCount has changed since last write, save changed info
            int count = writeCount.get();
            if (count <= savedCount.get()) {
                // No work to do, we're done.
                return;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream(BUFFER_SIZE);
            J0_2 out = new J0_2(baos, 128);

            // Copy the data while holding the lock
            HashMap strings;
            HashMap longs;
            synchronized (this) {
                // The store lock is held only for these copies; the maps are written from the
                // copies.
                strings = new HashMap(this.strings);
                longs = new HashMap(this.longs);
            }
            // Save strings and longs
            for (Map.Entry<String, String> e : (Set<Map.Entry<String, String>>) strings.entrySet()) {
                out.y(e.getKey());
                out.y(e.getValue());
            }
            // The separator ends the string section; the reader expects strings first, then longs.
            out.y(SPECIAL_SEPARATOR);
            for (Map.Entry<String, Long> e : (Set<Map.Entry<String, Long>>) longs.entrySet()) {
                out.y(e.getKey());
                out.F(10);
                out.D(e.getValue());
            }
            out.y(SPECIAL_SEPARATOR);
            if (out.e > 0) {
                out.A();
            }
            baos.close();
            byte[] bytes = baos.toByteArray();
            // Write to temp file
            File tempFile = new File(dest.getPath() + ".tmp");

            // if the temp file already exists and if it's not writable, Logger.log this and attempt to make it writable.
            if (tempFile.exists() && !tempFile.canWrite()) {
                Logger.log("", new IllegalStateException("making file " + tempFile + " writable."));
                tempFile.setWritable(true);
            }

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(tempFile);
                fos.write(bytes);
            } finally {
                IoUtil.closeQuietly(fos);
            }

            // if the destination file already exists and if it's not writable, Logger.log this and attempt to make it writable.
            if (dest.exists() && !dest.canWrite()) {
                Logger.log("", new IllegalStateException("making file " + dest + " writable."));
                dest.setWritable(true);
            }

            // Move onto target file
            if (tempFile.renameTo(dest)) {
                // savedCount advances only after the data has reached dest. If an IOException
                // escapes, it stays behind and the next call writes again.
                savedCount.set(count);
            } else {
                Logger.log("", new IllegalStateException("rename " + tempFile + " to " + dest + " failed."));

                // log the fact that we couldn't delete the file.
                if (!dest.delete()) {
                    Logger.log("", new IllegalStateException("unable to delete file " + dest));
                }

                // Try a second time.
                if (tempFile.exists()) {
                    if (tempFile.renameTo(dest)) {
                        Logger.log("", new IllegalStateException("rename succeeded after deleting target file"));
                        savedCount.set(count);
                        return;
                    }
                } else {
                    Logger.log("", new IllegalStateException("temp file is gone after failed rename " + tempFile));
                }

                // Write the target file directly.
                Logger.log("", new IllegalStateException("writing file directly"));

                // if the destination file already exists and if it's not writable, Logger.log this and attempt to make it writable.
                if (dest.exists() && !dest.canWrite()) {
                    Logger.log("", new IllegalStateException("making file " + dest + " writable."));
                    dest.setWritable(true);
                }

                fos = null;
                try {
                    // Last resort: writing dest in place means a failure partway through can leave
                    // it partial.
                    fos = new FileOutputStream(dest);
                    fos.write(bytes);
                } finally {
                    IoUtil.closeQuietly(fos);
                }
                savedCount.set(count);
            }
        }
    }
}
