/*
 * Wraps the Mk0 message dispatch in two error paths. Any Throwable from a(Message) goes to
 * CrashReporter and is then thrown again. An Exception from handleMessage goes to t_2.l().j with a
 * label and does not propagate.
 */
package app.ads;

import Y0.t_2;

import android.os.Looper;
import android.os.Message;

import com.google.android.gms.internal.ads.Mk0;

public final class AdMobHandler extends Mk0 {
    public AdMobHandler(Looper looper) {
        super(looper);
    }

    @Override
    protected final void a(Message message) {
        try {
            super.a(message);
        } catch (Throwable th) {
            t_2.g();
            CrashReporter.reportCrash(t_2.l().s(), th);
            // Rethrowing after the report keeps the failure visible to the caller instead of
            // hiding it.
            throw th;
        }
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            super.handleMessage(message);
        } catch (Exception e) {
            // Only Exception is caught here, so an Error still propagates out of handleMessage.
            t_2.l().j(e, "AdMobHandler.handleMessage");
        }
    }
}
