/*
 * Calls t() on the session's d field and then c() on its b field, in that order.
 */
package app.ads2;

import com.appbrain.a.s_2;

public final class SessionFlushTask implements Runnable {
    public final s_2 session;

    public SessionFlushTask(s_2 session) {
        this.session = session;
    }

    @Override
    public final void run() {
        session.d.t();
        session.b.c();
    }
}
