/*
 * Delivers one listener event to the entry registered under listenerId in
 * ScreenEvents.screenEvents, and logs an IllegalStateException when no entry exists. The loaded
 * and completed flags on the entry make onClicked and onShown fire at most once. The two
 * completing events remove the entry, so later events for that id take the unknown path.
 */
package app.ads2;

import ads.InterstitialListener;
import android.util.SparseArray;
import app.internal.Logger;

public final class ListenerEventRunnable implements Runnable {
    public final int eventType;
    public final int listenerId;

    public ListenerEventRunnable(int eventType, int listenerId) {
        this.eventType = eventType;
        this.listenerId = listenerId;
    }

    @Override
    public final void run() {
        SparseArray sparseArray = ScreenEvents.screenEvents;
        int i = this.listenerId;
        SparseArray sparseArray2 = ScreenEvents.screenEvents;
        ListenerEntry listenerEntry = (ListenerEntry) sparseArray2.get(i);
        if (listenerEntry == null) {
            String str = "";
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Event listener ID unknown: ");
            int i2 = this.eventType;
            String str2 = "null";
            // Maps raw eventType values 1 to 4 to names for the log only; other values print as
            // null.
            stringBuilder.append(i2 != 1 ? i2 != 2 ? i2 != 3 ? i2 != 4 ? str2 : "AD_CLICKED" : "DISMISSED" : "CREATION_FAILED" : "CREATED");
            stringBuilder.append(" id ");
            stringBuilder.append(this.listenerId);
            Logger.log(str, new IllegalStateException(stringBuilder.toString()));
            return;
        }
        try {
            // The switch uses IntArrays.toZeroBased of eventType, not the raw value named in the
            // log.
            switch (IntArrays.toZeroBased(this.eventType)) {
                case 0:
                    if (!listenerEntry.loaded) {
                        listenerEntry.loaded = true;
                        listenerEntry.listener.onClicked();
                        return;
                    }
                    return;
                case 1:
                    // The entry is removed whether the callback returns or throws; a throw is
                    // rethrown and then printed by the outer catch.
                    try {
                        if (listenerEntry.loaded) {
                            listenerEntry.listener.onCompleted(listenerEntry.completed);
                        } else {
                            listenerEntry.listener.onLoadFailed(InterstitialListener.LoadError.ERROR);
                        }
                    } catch (Throwable th) {
                        ScreenEvents.screenEvents.remove(this.listenerId);
                        throw th;
                    }
                    sparseArray2.remove(this.listenerId);
                    return;
                case 2:
                    try {
                        listenerEntry.listener.onCompleted(listenerEntry.completed);
                    } catch (Throwable th2) {
                        ScreenEvents.screenEvents.remove(this.listenerId);
                        throw th2;
                    }
                    sparseArray2.remove(this.listenerId);
                    return;
                case 3:
                    if (!listenerEntry.completed) {
                        listenerEntry.completed = true;
                        listenerEntry.listener.onShown();
                        return;
                    }
                    return;
                default:
                    return;
            }
        } catch (Throwable th3) {
            th3.printStackTrace();
        }
    }
}
