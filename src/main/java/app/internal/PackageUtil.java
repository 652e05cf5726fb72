package app.internal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;

import com.appbrain.d.N_2;

import app.ads2.PingRunnable;
import app.ads2.PingStore;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsEventBuilder;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Helpers for querying and launching installed packages. */
public abstract class PackageUtil {
    public static List packageList;
    public static long packageListTime;
    public static PingStore reporter;
    public static final AtomicReference marketCache = new AtomicReference();

    /** @return The time (in ms) the given package was first installed, or null if we couldn't access
     * package information. */
    public static Long getFirstInstallTime(String packageName) {
        PackageInfo pi = getPackageInfo2(packageName);
        // Null both when the package is missing and when lookup failed for another reason.
        return pi == null ? null : pi.firstInstallTime;
    }

    /** @return The installed package info, or null if the package was not installed. */
    public static PackageInfo getPackageInfo2(String packageName) {
        try {
            return AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Ignore, the package just isn't installed.
        } catch (Throwable e) {
            // Errors other than NameNotFoundException are reported only once a reporter is set;
            // the report is posted to the main thread.
            if (reporter != null) {
                PingStore eventReporter = PingStore.getInstance();
                AnalyticsEventBuilder builder = AnalyticsEvent.newBuilder();
                builder.setInternalEvent(4);
                builder.setTimestamp(System.currentTimeMillis());
                N_2 payload = builder.setInternalValue(e.getMessage());
                AnalyticsEvent event = (AnalyticsEvent) payload.a();
                TaskQueue queue = eventReporter.lock;
                // Report the error; 86400000 ms is one day.
                PingRunnable task = new PingRunnable(eventReporter, event, 86400000L);
                MainThread.post(new EnqueueRunnable(queue, task));
            }
        }
        return null;
    }

    // Launch given package, of course this only works if the app is installed.
    public static void launchPackage(String packageName) {
        Intent launchIntent = null;
        // If the context is unset, getContext() throws inside the try, launchIntent stays null and
        // nothing is launched.
        Context context = AppContext.context;
        try {
            launchIntent = AppContext.getContext().getPackageManager().getLaunchIntentForPackage(
                    packageName);
        } catch (Exception e) {
            // Ignore, no launch intent available.
        }

        if (launchIntent != null) {
            try {
                // NEW_TASK is needed because the context used may not be an activity.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            } catch (Exception e) {
                // Ignore, the activity could not be started.
            }
        }
    }

    /**
     * @return The name of the com.android.vending activity that handles a market details link
     * (for the Gmail package), or null if there is none.
     * <p/>
     * The return value is cached based on what was passed in
     * as the maxAge parameter.
     *
     * @param maxAge The maximal age of the scanned for market activity.
     */
    public static String getMarketActivity(long maxAge) {
        CachedActivity ga = (CachedActivity) marketCache.get();
        // A maxAge of 0 or less always rescans. With maxAge 60000 and cachedAt 100000, the cache
        // serves calls until elapsedRealtime reaches 160000.
        if (ga != null && maxAge > 0 && ga.cachedAt > (SystemClock.elapsedRealtime() - maxAge)) {
            return ga.activityName;
        }
        ga = new CachedActivity();
        // The time is taken before the query, so the entry's age includes the scan.
        ga.cachedAt = SystemClock.elapsedRealtime();
        Uri uri = Uri.parse("market://details?id=com.google.android.gm");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        List<ResolveInfo> lri = AppContext.getContext().getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri2 : lri) {
            String pkg = ri2.activityInfo == null ? null : ri2.activityInfo.packageName;
            if ("com.android.vending".equals(pkg)) {
                ga.activityName = ri2.activityInfo.name;
                break;
            }
        }
        // Concurrent callers may each scan; the last one to set wins.
        marketCache.set(ga);
        return ga.activityName;
    }
}
