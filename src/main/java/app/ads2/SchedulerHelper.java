/*
 * Schedules a background run of AppBrainJobService through JobScheduler on Android N and later.
 * When remote setting "forcealm" is 1, or on older versions, it instead sets an ELAPSED_REALTIME
 * AlarmManager alarm for AppBrainService. scheduleIfMissing and scheduleAlarm choose between the
 * two paths. rescheduleJob cancels pending AppBrainJobService jobs and calls trySchedule, retrying
 * without persistence and with an adjusted delay when scheduling fails.
 */
package app.ads2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.appbrain.AppBrainJobService;
import com.appbrain.AppBrainService;

import java.util.List;

import app.internal.AppContext;
import app.internal.Logger;

/**
 * Helper class for scheduling jobs.
 */
public abstract class SchedulerHelper {
  /**
   * Attempts to schedule a job.
   */
  public static Exception trySchedule(JobScheduler jobScheduler, long delay, boolean allowFakePersist) {
    Context context = AppContext.getContext();
    try {
      // The shared JobSettings instance is created lazily under a class lock, so concurrent
      // callers all read the same instance.
      JobSettings pref;
      synchronized (JobSettings.class) {
        if (JobSettings.instance == null) {
          JobSettings.instance = new JobSettings();
        }
        pref = JobSettings.instance;
      }
      // The job id comes from settings when it is non-null and nonzero, and otherwise from a fixed
      // default. Scheduling again with the same id replaces the existing job in JobScheduler.
      int jobId = pref.jobId != null && pref.jobId != 0 ? pref.jobId : 1205629301;
      ComponentName serviceName = new ComponentName(context, AppBrainJobService.class);
      JobInfo.Builder builder = new JobInfo.Builder(jobId, serviceName);
      builder.setPersisted(allowFakePersist);
      builder.setMinimumLatency(delay);
      // Allow the job to run up to 10% plus one second later than requested.
      long delayBound = (long) (delay * 1.1 + 1000.0);
      builder.setOverrideDeadline(delayBound);
      int result = jobScheduler.schedule(builder.build());
      // A rejected schedule is turned into an exception so callers handle it the same way as a
      // thrown one.
      if (result != JobScheduler.RESULT_SUCCESS) {
        throw new IllegalStateException("JobScheduler failed: " + result);
      }
      return null;
    } catch (Exception e) {
      e.getMessage();
      return e;
    }
  }

  /**
   * Checks if the job is already scheduled and if not, reschedules it.
   */
  public static void scheduleIfMissing() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
        && RemoteSettings.getInt(SchedulerHelper.SETTING_FORCE_ALARMMANAGER, 0) != 1) {
      JobScheduler scheduler = (JobScheduler) AppContext.getContext().getSystemService(
          Context.JOB_SCHEDULER_SERVICE);
      // Any pending job whose service is AppBrainJobService counts as already scheduled, whatever
      // its id. Otherwise a job is scheduled with no delay.
      List<JobInfo> result = scheduler.getAllPendingJobs();
      for (JobInfo jobInfo : result) {
        if (TextUtils.equals(jobInfo.getService().getClassName(),
            AppBrainJobService.class.getName())) {
          return;
        }
      }
      rescheduleJob(0L);
    } else {
      // Fall back to AlarmManager.
      Context context = AppContext.getContext();
      PendingIntent pendingIntent = PendingIntent.getService(context, 0,
          new Intent(context, AppBrainService.class),
          PendingIntent.FLAG_IMMUTABLE);
      AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      // Unlike the job branch, this branch does not look for an existing alarm; it cancels the
      // alarm and sets a new one to fire at the current elapsed time.
      alarmManager.cancel(pendingIntent);
      alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
          pendingIntent);
    }
  }

  private static final String SETTING_FORCE_ALARMMANAGER = "forcealm";

  /**
   * Schedules a job to run after the given delay. If another job is already scheduled, it is
   * replaced.
   */
  public static void scheduleAlarm(long delay) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
        && RemoteSettings.getInt(SETTING_FORCE_ALARMMANAGER, 0) != 1) {
      rescheduleJob(delay);
    } else {
      // Fall back to AlarmManager.
      Context context = AppContext.getContext();
      PendingIntent pendingIntent = PendingIntent.getService(context, 0,
          new Intent(context, AppBrainService.class),
          PendingIntent.FLAG_IMMUTABLE);
      AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      alarmManager.cancel(pendingIntent);
      // A negative delay only cancels the alarm and sets no new one.
      if (delay >= 0) {
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delay,
            pendingIntent);
      }
    }
  }

  public static void rescheduleJob(long delay) {
    Context context = AppContext.getContext();
    JobScheduler jobScheduler =
        (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    List<JobInfo> result = jobScheduler.getAllPendingJobs();
    // Every pending job for the service is cancelled, not only the one with the configured id.
    for (JobInfo jobInfo : result) {
      if (TextUtils.equals(jobInfo.getService().getClassName(),
          AppBrainJobService.class.getName())) {
        jobScheduler.cancel(jobInfo.getId());
      }
    }
    // A negative delay cancels the jobs without scheduling a new one.
    if (delay < 0) {
      return;
    }
    // Persistence is requested only when RECEIVE_BOOT_COMPLETED is granted.
    boolean allowPersist = AppContext.getContext().getPackageManager().checkPermission(
        "android.permission.RECEIVE_BOOT_COMPLETED", context.getPackageName())
        == PackageManager.PERMISSION_GRANTED;
    Exception e = trySchedule(jobScheduler, delay, allowPersist);
    if (e != null) {
      // Retry without persistence.
      if (allowPersist) {
        e = trySchedule(jobScheduler, delay, false);
        if (e == null) {
          return;
        }
      }
      // Retry with 1 ms for an immediate job, or with one week for longer delays.
      if (delay != 0 && delay <= DateUtils.WEEK_IN_MILLIS) {
        Logger.d("scheduleJob", e);
        return;
      }
      if (delay == 0) {
        delay = 1;
      } else {
        delay = DateUtils.WEEK_IN_MILLIS;
      }
      // The adjusted delay is tried with persistence first, then without it.
      e = trySchedule(jobScheduler, delay, allowPersist);
      if (e == null) {
        // A success with a changed delay is still logged as an IllegalStateException, so the
        // change shows up in logs.
        Logger.d("", new IllegalStateException(
            "Scheduling job succeeded, but interval had to be changed to " + delay));
        return;
      }
      if (allowPersist) {
        e = trySchedule(jobScheduler, delay, false);
        if (e == null) {
          Logger.d("", new IllegalStateException(
              "Scheduling job succeeded, but interval had to be changed to " + delay));
          return;
        }
      }
      Logger.d("scheduleJob", e);
    }
  }
}
