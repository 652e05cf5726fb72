/*
 * Wraps one Context and hands permission, package-info and label lookups to it or to its
 * PackageManager. Lookups by package name throw PackageManager.NameNotFoundException for an
 * unknown package instead of returning null. isCallerInstantApp is the one method with logic: it
 * tells whether the process on the other side of the current Binder call runs as an instant app.
 */
package app.context;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Binder;

import androidx.core.util.Pair;

import com.google.android.gms.common.util.PlatformVersion;

public class PackageHelper {

    protected final Context context;

    public PackageHelper(Context context) {
        this.context = context;
    }

    /**
     * Outside a Binder call the calling identity is this process, so this then checks the app's
     * own permission; the result is a PackageManager.PERMISSION_* constant, not a boolean.
     */
    public int checkCallingPermission(String permission) {
        return context.checkCallingOrSelfPermission(permission);
    }

    public int checkPackagePermission(String permission, String packageName) {
        return context.getPackageManager().checkPermission(permission, packageName);
    }

    public ApplicationInfo getApplicationInfo2(String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public CharSequence getApplicationLabel2(String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager()
                .getApplicationLabel(context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    public Pair<CharSequence, Drawable> getApplicationLabelAndIcon(
            String packageName) throws PackageManager.NameNotFoundException {
        final ApplicationInfo app = context.getPackageManager().getApplicationInfo(packageName, 0);
        return Pair.create(context.getPackageManager().getApplicationLabel(app),
                context.getPackageManager().getApplicationIcon(app));
    }

    public PackageInfo getPackageInfo3(String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public boolean isCallerInstantApp() {
        // With no IPC in progress, or a caller sharing this app's uid, the answer is about this
        // app, so the cached InstantAppCheck result is used.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantAppCheck.isInstantApp3(context);
        }
        // Below Android O there is no isInstantApp(String), so a foreign caller counts as not
        // instant.
        if (PlatformVersion.isAtLeastO() == false) {
            return false;
        }
        // getNameForUid gives null for a uid without a package, which falls through to false.
        final String callingPackage = context.getPackageManager().getNameForUid(Binder.getCallingUid());
        if (callingPackage != null) {
            return context.getPackageManager().isInstantApp(callingPackage);
        }
        return false;
    }
}
