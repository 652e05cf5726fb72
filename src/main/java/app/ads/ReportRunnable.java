package app.ads;

import android.content.Context;

/**
 * Captures owner and context so that report() happens whenever this runnable is run.
 */
final class ReportRunnable implements Runnable {
    private final String tag;
    private final AdReporter owner;
    private final Context context;

    // The tag is always "admob"; the string argument is ignored.
    ReportRunnable(AdReporter adReporter, Context context2, String str) {
        this.owner = adReporter;
        this.context = context2;
        this.tag = "admob";
    }

    @Override
    public final void run() {
        this.owner.report(this.context, this.tag);
    }
}
