package app.ads2;

import android.os.Build;
import android.os.SystemClock;

import java.util.List;

import app.analytics.DeviceInfo;
import app.analytics.DeviceInfoBuilder;
import app.internal.AppContext;

/**
 * Stand-in for the ad SDK's missing device-info collector: the device fields every request
 * carries, built with the SDK's DeviceInfoBuilder (time, clock, app package, platform and
 * model), and the session times from the SDK's session timer.
 */
public final class ListOptions {
    public boolean enabled;

    public DeviceInfo createDeviceInfo(boolean full, List items) {
        DeviceInfoBuilder builder = new DeviceInfoBuilder();
        builder.setLongField1(System.currentTimeMillis());
        builder.setLongField0(SystemClock.elapsedRealtime());
        builder.setStringField3(AppContext.getContext().getPackageName());
        builder.setIntField30(Build.VERSION.SDK_INT);
        builder.setModel();
        ActivityHooks.instance.sessionTimer.writeStats(builder);
        return (DeviceInfo) builder.a();
    }
}
