/*
 * Passes the binder received from a bound service into a blocking queue, so that another thread
 * can wait on the queue for the connection.
 */
package app.ads2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class BinderConnection implements ServiceConnection {
    public final LinkedBlockingQueue<IBinder> binderQueue;

    public BinderConnection(LinkedBlockingQueue<IBinder> binderQueue) {
        this.binderQueue = binderQueue;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder b) {
        try {
            // If the thread is interrupted during put, the binder is not queued. A disconnect adds
            // nothing, so a binder already queued stays there.
            binderQueue.put(b);
        } catch (InterruptedException e) {
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
