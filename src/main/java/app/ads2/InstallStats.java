/*
 * Accumulates statistics over packages that are fed one at a time to track. For packages from the
 * listed installers, it counts the total, the installs in the last 30 and 7 days, and the earliest
 * valid install time of a non-system app. Separately, every package whose hashed name is in
 * KnownIdSet.fullCodeSet increments installerCounts[0]. The time cutoffs are fixed at
 * construction.
 */
package app.ads2;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import app.internal.HashUtil;

/**
 * Contains and maintains stats about installed apps.
 */
public final class InstallStats {
	/** Only installs from these installers are counted. */
	public static final HashSet<String> TRUSTED_INSTALLERS = new HashSet<String>(Arrays.asList(
			"com.android.vending", "com.google.android.feedback"));
	public int installCount;
	public int weekCount;
	public int monthCount;
	public final ArrayList<PackageInfo> packages = new ArrayList<PackageInfo>();
	public final int[] installerCounts = new int[2];
	public long oldestInstall;
	public final long monthAgoMillis;
	public final long weekAgoMillis;

	public InstallStats(long oldestInstall) {
		this.oldestInstall = oldestInstall;

		// Uses 24-hour days: the cutoffs are 30 and 7 days before construction time, in
		// milliseconds.
		this.monthAgoMillis = System.currentTimeMillis() - 30L * (60L * 60L * 24L * 1000L);
		this.weekAgoMillis = System.currentTimeMillis() - 7L * (60L * 60L * 24L * 1000L);
	}

	public final void track(PackageInfo packageInfo, String installer) {
		if (TRUSTED_INSTALLERS.contains(installer)) {
			installCount++;
			long installTime = packageInfo.firstInstallTime;
			packages.add(packageInfo);
			if (installTime > monthAgoMillis) {
				monthCount++;
			}
			if (installTime > weekAgoMillis) {
				weekCount++;
			}
			// Install times before 2008-01-01 (UTC) are ignored.
			final long earliestValidTimeMillis = 1199145600L * 1000L;

			// Track the oldest install time of non-system apps.
			if (installTime > earliestValidTimeMillis && (installTime < oldestInstall
					|| oldestInstall <= earliestValidTimeMillis)) {
				if (packageInfo.applicationInfo != null && (packageInfo.applicationInfo.flags
						& ApplicationInfo.FLAG_SYSTEM) == 0) {
					oldestInstall = installTime;
				}
			}
		}

		// Runs for every package, whatever its installer; the long hash is narrowed to int before
		// the lookup.
		int packageId = (int) HashUtil.hashToLong(packageInfo.packageName);
		if (KnownIdSet.fullCodeSet.contains(packageId)) {
			installerCounts[0]++;
		}
	}
}
