/*
 * Sends each queued EventLog through the RPC client's "ev" call and parses the reply as a
 * PrefsContainer. An event is removed from the queue once a non-null reply arrives. The queue
 * stays locked for the whole pass. Afterwards an alarm is scheduled with the given delay, limited
 * when the pass failed, and the completion runnable runs.
 */
package app.ads2;

import com.appbrain.d.k_2;

import app.analytics.EventLog;
import app.analytics.PrefsContainer;
import rpc.RpcClient;
import app.internal.BackgroundTask;
import app.internal.Logger;

import java.util.List;
import java.util.Objects;

public final class SendEventsTask extends BackgroundTask {
    public final long delayMillis;
    public final Runnable onDone;
    public final EventQueue queue;

    public SendEventsTask(EventQueue queue, long delay, Runnable runnable) {
        this.delayMillis = delay;
        this.onDone = runnable;
        this.queue = queue;
    }

    @Override // app.internal.BackgroundTask
    public final Object doInBackground(Object[] voidArr) {
        Void[] voids = (Void[]) voidArr;
        EventQueue queue = this.queue;
        synchronized (queue) {
            List pending = queue.pendingEvents;
            // Iterates over an array copy, so removing from pendingEvents inside the loop does not
            // disturb the iteration.
            for (EventLog eventLog : (EventLog[]) pending.toArray(new EventLog[0])) {
                Objects.toString(eventLog);
                PrefsContainer response;
                try {
                    RpcClient client = RequestBuilderProvider.getInstance();
                    com.appbrain.d.l0_2 parser = PrefsContainer.parser();
                    byte[] bytes = client.call(eventLog, "ev");
                    com.appbrain.d.X_2 message;
                    // A null reply leaves message null; that case is logged below and the event
                    // stays queued.
                    if (bytes == null) {
                        message = null;
                    } else {
                        // Parse the response and reject it if required fields are missing
                        com.appbrain.d.S_2 typedParser = (com.appbrain.d.S_2) parser;
                        k_2 registry = com.appbrain.d.S_2.b;
                        int length = bytes.length;
                        message = com.appbrain.d.X_2.g(typedParser.a, bytes, length, registry);
                        // A parsed message that fails the initialization check is turned into an
                        // exception, which lands in the catch below.
                        if (message != null && !com.appbrain.d.X_2.l(message, true)) {
                            Throwable e = new com.appbrain.d.m_2();
                            throw new com.appbrain.d.G0_2(e.getMessage());
                        }
                    }
                    response = (PrefsContainer) message;
                } catch (Exception unused) {
                    return false;
                }
                if (response == null) {
                    Logger.error("", new IllegalStateException("Empty response saving SendAppEvent"));
                } else {
                    queue.pendingEvents.remove(eventLog);
                }
            }
        }
        return Boolean.TRUE;
    }

    @Override // app.internal.BackgroundTask
    public final void onPostExecute(Object obj) {
        Boolean bool = (Boolean) obj;
        long delay = this.delayMillis;
        // After a failure, a negative delay or one above 450000 ms (7.5 minutes) becomes 450000;
        // for example, -1 becomes 450000 while 60000 stays 60000. After success the delay is used
        // unchanged.
        if (!bool.booleanValue() && (delay < 0 || delay > 450000)) {
            delay = 450000;
        }
        SchedulerHelper.scheduleAlarm(delay);
        this.onDone.run();
    }
}
