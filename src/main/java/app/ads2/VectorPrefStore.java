/*
 * Caches a VectorFeed of install statistics in preferences under "pref_vector", with a one-hour
 * (3600000 ms) setting passed to CachedValue. readValue and writeValue map the feed's fields to
 * "pref_*" keys. scheduleWrite snapshots the cached value and hands it with the writer to
 * InstalledPackagesLoader on the background executor. buildVector computes a new feed from a list
 * of installed packages and keeps the previous feed when packages keep failing.
 */
package app.ads2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.internal.AppContext;
import app.internal.BackgroundTask;
import app.internal.CachedValue;
import app.internal.Logger;
import app.internal.PackageUtil;
import app.internal.PrefStore;
import app.internal.PrefsEditor;
import app.internal.TimestampedWriter;

import java.util.List;

/**
 * Cached install statistics, stored under "pref_vector".
 */
public final class VectorPrefStore extends CachedValue {

  public VectorPrefStore() {
    super("pref_vector", 3600000L);
  }

  public static final VectorPrefStore INSTANCE;

  static {
    INSTANCE = new VectorPrefStore();
  }

  public static VectorFeed buildVector(VectorFeed oldValue,
      List<PackageInfo> installed) {
    // Starts from the previous feed's olaTime.
    InstallStats stats = new InstallStats(oldValue.olaTime);

    List packages = PackageUtil.packages;
    PackageManager packageManager = AppContext.getContext()
        .getPackageManager();
    int f = 0;
    int failureCount = 0;
    for (PackageInfo info : installed) {
      try {
        stats.track(info,
            packageManager.getInstallerPackageName(info.packageName));
      } catch (Throwable e) {
        // Up to two failing packages are skipped; the third logs the error and returns the old
        // feed unchanged.
        if (++failureCount == 3) {
          Logger.error("vectorfeed", e);
          return oldValue;
        }
      }
    }

    if (AppContext.getContext()
        .getSharedPreferences(XorStrings.decodeXor(
            XorStrings.encodedOne), Context.MODE_PRIVATE)
        .getAll().size() > 0) {
      // Flag bits: 1 when a named preferences file has any entry, 2 and 4 when the respective
      // classes can be loaded.
      f |= 1;
    }
    String secondClass = XorStrings.decodeXor(XorStrings.encodedTwo);
    List registered = ClassRegistry.entries;
    try {
      Class.forName(secondClass);
      f |= 2;
    } catch (Throwable e) {
    }
    String thirdClass = XorStrings.decodeXor(XorStrings.encodedThree);
    try {
      Class.forName(thirdClass);
      f |= 4;
    } catch (Throwable e) {
    }
    int[] installerCounts = stats.installerCounts;
    // The flag bits replace index 1 of the installer counts, which writeValue stores as pref_f2.
    installerCounts[1] = f;
    return new VectorFeed(stats.oldestInstall, stats.installCount,
        stats.weekCount, stats.monthCount, installerCounts);
  }

  @Override
  public final Object readValue(PrefStore prefs) {
    long olaTime = prefs.getLong("pref_ola", 0L);
    int activeCount = prefs.getInt("pref_ac", -1);
    int activeCount7 = prefs.getInt("pref_ac7", -1);
    int activeCount30 = prefs.getInt("pref_ac30", -1);
    int installerCount = prefs.getInt("pref_f", -1);
    int[] installerCounts;
    // Negative values mean absent, so the flags array has 0, 1 or 2 entries; pref_f2 is read only
    // when pref_f is non-negative, so pref_f = -1 gives an empty array even if pref_f2 is set.
    if (installerCount >= 0) {
      int secondInstallerCount = prefs.getInt("pref_f2", -1);
      if (secondInstallerCount >= 0) {
        installerCounts = new int[] {installerCount, secondInstallerCount};
      } else {
        installerCounts = new int[] {installerCount};
      }
    } else {
      installerCounts = new int[0];
    }

    return new VectorFeed(olaTime, activeCount, activeCount7, activeCount30,
        installerCounts);
  }

  @Override
  public final void writeValue(PrefsEditor prefs, Object value) {
    VectorFeed feed = (VectorFeed) value;
    prefs.putLong("pref_ola", feed.olaTime);
    prefs.putInt("pref_ac", feed.activeCount);
    prefs.putInt("pref_ac7", feed.activeCount7);
    prefs.putInt("pref_ac30", feed.activeCount30);

    if (feed.flags.length > 0) {
      prefs.putInt("pref_f", feed.flags[0]);
    }
    if (feed.flags.length > 1) {
      prefs.putInt("pref_f2", feed.flags[1]);
    }
  }

  @Override
  public final void scheduleWrite(TimestampedWriter value) {
    VectorFeed oldValue;
    synchronized (this) {
      // Loads and copies the current value under the lock so the background loader works on a
      // consistent snapshot.
      load();
      oldValue = (VectorFeed) this.value;
    }

    InstalledPackagesLoader loader = new InstalledPackagesLoader(value,
        oldValue);
    BackgroundTask.executor.execute(loader);
  }
}
