package app.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads internal reporter that app.ads.ReportRunnable hands its
 * context and tag to (not rebuilt): just the member that runnable calls.
 */
interface AdReporter {
    void report(Context context, String tag);
}
