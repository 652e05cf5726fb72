package app.ads2;

import android.content.SharedPreferences;

import app.analytics.Pref;
import app.analytics.PrefsUpdate;
import app.internal.AppContext;
import app.internal.MainThread;
import app.internal.PrefStore;
import app.internal.PrefsEditor;
import app.internal.AppBrainPrefs;
import events.Listeners;

import java.util.ArrayList;

/**
 * Stores remote settings in the SDK, internal and external preferences. Internal settings can be read with
 * {@link #getDouble(String, double)} or {@link #getInt(String, int)}.
 */
public final class RemoteSettings {
    public final ConfigHolder updater;

    /**
     * Registered listeners, also used as the lock while copying them.
     */
    public final ArrayList listeners = new ArrayList();

    public volatile long remoteSettingsTime;
    public volatile long lastReceivedTime;

    /**
     * Both timestamps read 0 when their key has never been stored.
     */
    public RemoteSettings() {
        updater = new ConfigHolder(this);
        remoteSettingsTime = AppBrainPrefs.INSTANCE.sdkPrefs.getPrefs().getLong("remsetlut", 0L);
        lastReceivedTime = AppBrainPrefs.INSTANCE.sdkPrefs.getPrefs().getLong("last_rec_prf", 0L);
    }

    /**
     * Get an internal setting as a double. Uses the passed default if no value was
     * found or it cannot be parsed.
     */
    public static double getDouble(String key, double defaultValue) {
        // Values are stored as strings. A present but malformed value such as "abc" falls back to
        // the default, the same as a missing one.
        String string = AppBrainPrefs.INSTANCE.intPrefs.getPrefs().getString(key, null);
        if (string != null) {
            try {
                return Double.parseDouble(string);
            } catch (Exception ignored) {
            }
        }
        return defaultValue;
    }

    /**
     * Get an internal setting as an int. Uses the passed default if no value was
     * found or it cannot be parsed.
     */
    public static int getInt(String key, int defaultValue) {
        // Same rule as getDouble. For example, "1.5" is not a valid int, so the default is
        // returned.
        String string = AppBrainPrefs.INSTANCE.intPrefs.getPrefs().getString(key, null);
        int result = defaultValue;
        if (string != null) {
            try {
                result = Integer.parseInt(string);
            } catch (Throwable ignored) {
            }
        }
        return result;
    }

    /**
     * Runs the updater with the application context.
     */
    public static void refresh() {
        Updater.instance.update(AppContext.getContext(), false);
    }

    /**
     * Increments a counter by one.
     */
    public static void incrementCounter(String key) {
        PrefStore sdkPrefs = AppBrainPrefs.INSTANCE.sdkPrefs.getPrefs();
        // A missing key counts as 0, so the first call stores 1.
        AppBrainPrefs.applyOrCommit(new PrefsEditor(sdkPrefs)
                .putInt(key, sdkPrefs.getInt(key, 0) + 1));
    }

    /**
     * Updates the preferences given the remote {@link PrefsUpdate}.
     */
    public void applyUpdate(PrefsUpdate prefsUpdate) {
        // This block runs only when a clear is requested or at least one pref is listed. The clear
        // is queued before the puts and removes, so the listed prefs survive it.
        if ((prefsUpdate.hasClearExternalPrefs() && prefsUpdate.getClearExternalPrefs())
                || prefsUpdate.getExternalPrefCount() > 0) {
            PrefStore externalPrefs = AppBrainPrefs.INSTANCE.extPrefs.getPrefs();
            PrefsEditor editor = new PrefsEditor(externalPrefs);
            if (prefsUpdate.hasClearExternalPrefs() && prefsUpdate.getClearExternalPrefs()) {
                editor.clear();
            }
            // A pref flagged with removeKey deletes its name. Any other pref stores its value as a
            // string, replacing the old one.
            for (Pref pref : (Iterable<Pref>) prefsUpdate.getExternalPrefList()) {
                if (pref.hasRemoveKey() && pref.getRemoveKey()) {
                    editor.remove(pref.getName());
                } else {
                    editor.putString(pref.getName(), pref.getValue());
                }
            }
            AppBrainPrefs.applyOrCommit(editor);
        }
        // Same rules as the external block, applied to the internal store that getDouble and
        // getInt read.
        if ((prefsUpdate.hasClearInternalPrefs() && prefsUpdate.getClearInternalPrefs())
                || prefsUpdate.getInternalPrefCount() > 0) {
            PrefStore internalPrefs = AppBrainPrefs.INSTANCE.intPrefs.getPrefs();
            PrefsEditor internalEditor = new PrefsEditor(internalPrefs);
            if (prefsUpdate.hasClearInternalPrefs()) {
                if (prefsUpdate.getClearInternalPrefs()) {
                    internalEditor.clear();
                }
            }
            for (Pref pref : (Iterable<Pref>) prefsUpdate.getInternalPrefList()) {
                if (pref.hasRemoveKey() && pref.getRemoveKey()) {
                    internalEditor.remove(pref.getName());
                } else {
                    internalEditor.putString(pref.getName(), pref.getValue());
                }
            }
            AppBrainPrefs.applyOrCommit(internalEditor);
        }
        PrefStore sdkPrefs = AppBrainPrefs.INSTANCE.sdkPrefs.getPrefs();

        // The receive time is recorded on every update, but the remote settings time only when the
        // update asks for it. Both share this one clock reading.
        long now = lastReceivedTime = System.currentTimeMillis();
        SharedPreferences.Editor sdkEditor = new PrefsEditor(sdkPrefs)
                .putLong("last_rec_prf", lastReceivedTime);
        if (prefsUpdate.getSetLastUpdateTime()) {
            remoteSettingsTime = now;
            sdkEditor.putLong("remsetlut", remoteSettingsTime);
        }
        sdkEditor.apply();
        // The refresh is posted to the main thread rather than run inline.
        MainThread.handler.post(RemoteSettings::refresh);
        ArrayList list;
        // Listeners are copied while holding the list lock, so later work runs on a snapshot
        // outside it.
        synchronized (listeners) {
            list = new ArrayList<>(listeners);
        }
        for (Object listener : list) {
            Listeners.dispatch(listener);
        }
    }
}
