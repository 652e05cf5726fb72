package app.internal;

/**
 * Stand-in for the ad SDK's missing core: who installed the app (installer = the installing
 * package, or null).
 */
public final class InstallerInfo {
    public final String installer;

    private InstallerInfo(String installer) {
        this.installer = installer;
    }

    public static InstallerInfo get() {
        String installer;
        try {
            android.content.Context context = AppContext.getContext();
            installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (RuntimeException e) {
            installer = null;
        }
        return new InstallerInfo(installer);
    }
}
