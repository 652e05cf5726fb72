package app.internal;

/**
 * A cached value supplier for the version code of the Play Store.
 */
public final class VersionCodeProvider implements Provider {
    @Override
    public Object get() {
        String pkg = "com.android.vending";
        // Without a market activity, -1 is returned, the same as for a missing package.
        if (PackageUtil.getMarketActivity(0L) == null) {
            return -1;
        }
        return PackageVersions.getVerifiedVersionCode(pkg);
    }
}
