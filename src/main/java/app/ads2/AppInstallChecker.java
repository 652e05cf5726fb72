/*
 * Polls every package tracked in the owner's TimeStamps store after an ad click and detects
 * installs and uninstalls from the first-install time. It queues or reports tracking events and
 * can launch a newly installed app. Each entry's state and click time are rewritten in the store
 * through load, put and save, and an entry is dropped after its final check. The shortest re-check
 * interval over all entries goes to SendEventsTask together with the callback, as the last step of
 * every run.
 */
package app.ads2;

import android.os.SystemClock;
import android.text.TextUtils;

import app.analytics.EventLog;
import app.analytics.EventLogBuilder;
import app.analytics.InstallEvent;
import app.analytics.InstallEventBuilder;
import app.analytics.TrackingEvent;
import app.internal.MainThread;
import app.internal.PackageUtil;
import com.appbrain.d.X_2;

import java.util.HashSet;
import java.util.Map;

/**
 * Checks the tracked packages for installs and uninstalls and schedules the
 * next check.
 */
public final class AppInstallChecker implements Runnable {
  public final Runnable callback;
  public final InstallTracker owner;

  public AppInstallChecker(InstallTracker tracker, Runnable callback) {
    this.callback = callback;
    this.owner = tracker;
  }

  @Override
  public final void run() {
    TimeStamps timer = owner.timeStamps;

    timer.timer.load();
    int size = timer.timer.map.size();
    long currentTime = System.currentTimeMillis();
    timer.timer.load();
    long nextRun = Long.MAX_VALUE;
    // Iterates over a copy of the entries because the loop puts and removes map entries, which
    // would otherwise break iteration of the live entry set.
    for (Map.Entry<String, InstallEvent> entry : new HashSet<Map.Entry<String, InstallEvent>>(
        timer.timer.map.entrySet())) {
      String packageName = entry.getKey();
      InstallEvent builder = entry.getValue();
      long clickTimestamp = builder.getClickTimestamp();
      // Milliseconds since the click; it chooses both the reported delta and the polling interval
      // below.
      long timeDelta = currentTime - clickTimestamp;
      if (timeDelta < 0) {
        // If the difference is negative, the clock time was changed.
        // Reset the tracked value to the current time.
        builder = (InstallEvent) ((InstallEventBuilder) builder.q())
            .setTime(currentTime).a();
        timer.timer.load();
        timer.timer.map.put(packageName, builder);
        timer.timer.save();
        // Treating the entry as just clicked gives it the shortest interval, 30 seconds.
        timeDelta = 0;
      }
      int installStatus = builder.getInstallStatus();
      // Whether the install time was already looked up for this package.
      boolean lookedUp = false;
      Long installTime = null;
      // State 0 means not yet installed; a non-null first-install time means the install happened
      // after the click.
      if (installStatus == 0) {
        lookedUp = true;
        installTime = PackageUtil.getFirstInstallTime(packageName);
        if (installTime != null) {
          String param = TimeStamps.formatDelta(builder.getClickTimestamp(),
              timeDelta);
          TrackingEvent event = TrackingEvent.INSTALL;
          String suggestParams = builder.getSuggestParams();

          EventLogBuilder logBuilder = EventLog.newBuilder();
          logBuilder.setPackageName(packageName);
          logBuilder.setEvent(event);
          logBuilder.setElapsedRealtime(SystemClock.elapsedRealtime());
          logBuilder.setTimestamp(System.currentTimeMillis());
          logBuilder.setSuggestParams(suggestParams);
          logBuilder.setClickDelta(param);
          logBuilder.setInstallTime(installTime);
          InstallTracker tracker = InstallTrackerHolder.instance;
          X_2 record = (EventLog) logBuilder.a();
          record.toString();
          // The install event is queued on the tracker, while the uninstall and final-check events
          // go straight through report.
          tracker.pendingEvents.add(record);
          // Set to position 1, because the app is installed now.
          builder = (InstallEvent) ((InstallEventBuilder) builder.q())
              .setPosition(1).a();
          timer.timer.load();
          timer.timer.map.put(packageName, builder);
          timer.timer.save();
          RemoteSettings.incrementCounter("ow_inst");
          // Auto-start needs the event parameter "as" to be "1" and a click younger than asmd
          // seconds (default 900); the launch waits until asmind seconds (default 60) after the
          // click, so a 20 s delta posts it with a 40 s delay.
          if (TextUtils.equals(ParamLookup.find(builder.getEventParam(), "as"),
              "1")) {
            long appstartMaxDelay = RemoteSettings.getInt("asmd", 900) * 1000L;
            long appstartMinDelay = RemoteSettings.getInt("asmind", 60) * 1000L;
            if (timeDelta < appstartMaxDelay) {
              long launchDelay = appstartMinDelay - timeDelta;
              if (launchDelay <= 0) {
                PackageUtil.launchPackage(packageName);
              } else {
                PackageLaunchTask task = new PackageLaunchTask(packageName);
                MainThread.handler.postDelayed(task, launchDelay);
              }
            }
          }
        }
      } else if (installStatus == 1) {
        // App was previously installed; if it is gone now, it was uninstalled.
        lookedUp = true;
        installTime = PackageUtil.getFirstInstallTime(packageName);
        // A null install time now means the package is gone, so an uninstall is reported and the
        // state moves to 2, which neither branch above checks again.
        if (installTime == null) {
          String param = TimeStamps.formatDelta(builder.getClickTimestamp(),
              timeDelta);
          InstallTrackerHolder.instance.report(packageName,
              TrackingEvent.UNINSTALL, builder.getSuggestParams(), param, false);
          builder = (InstallEvent) ((InstallEventBuilder) builder.q())
              .setPosition(2).a();
          timer.timer.load();
          timer.timer.map.put(packageName, builder);
          timer.timer.save();
        }
      }

      // Interval by click age: under 5 min every 30 s, under 15 min every 2 min, up to 1 h every 5
      // min, up to 26 h (93600000 ms) every 30 min; after that a final check reports whether the
      // package is installed and tracking stops.
      long interval = 300000L;
      if (timeDelta < 300000L) {
        interval = 30000L;
      } else if (timeDelta < 900000L) {
        interval = 120000L;
      } else if (timeDelta >= 3600000L) {
        if (timeDelta < 93600000L) {
          interval = 1800000L;
        } else {
          String param = TimeStamps.formatDelta(builder.getClickTimestamp(),
              timeDelta);
          InstallTracker tracker = InstallTrackerHolder.instance;
          TrackingEvent event = TrackingEvent.FINAL_CHECK;
          String suggestParams = builder.getSuggestParams();
          // Reuses the install time when a branch above already looked it up, avoiding a second
          // package query.
          if (!lookedUp) {
            installTime = PackageUtil.getFirstInstallTime(packageName);
          }
          tracker.report(packageName, event, suggestParams, param,
              installTime != null);
          // Stop tracking this event.
          timer.timer.remove(packageName);
          interval = Long.MAX_VALUE;
        }
      }
      nextRun = Math.min(nextRun, interval);
    }

    if (nextRun != Long.MAX_VALUE) {
      Long.toString(nextRun);
    }
    // -1 is passed in place of Long.MAX_VALUE when no entry needs another check, also when the map
    // is empty.
    if (nextRun == Long.MAX_VALUE) {
      nextRun = -1;
    }
    new SendEventsTask(owner, nextRun, callback).execute();
  }
}
