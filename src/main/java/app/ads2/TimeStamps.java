/*
 * Formats two millisecond values as whole seconds in a query fragment, and holds an
 * InstallTrackingMap built with the install event parser.
 */
package app.ads2;

import app.analytics.InstallEvent;

public final class TimeStamps {
    public final InstallTrackingMap timer = new InstallTrackingMap(InstallEvent.parser());

    public static String formatDelta(long j, long j2) {
        // Integer division truncates: formatDelta(1500, 62999) gives "time=1&delta=62".
        long j3 = j / 1000;
        long j4 = j2 / 1000;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("time=");
        stringBuilder.append(j3);
        stringBuilder.append("&delta=");
        stringBuilder.append(j4);
        return stringBuilder.toString();
    }
}
