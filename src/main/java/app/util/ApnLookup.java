package app.util;

import ads2.AdUnitConfig;
import ads2.AdsState;

import android.content.Context;
import android.database.Cursor;
import android.provider.Telephony;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Finds the APNs that carry MMS, for downloads over HTTP before Lollipop.
 */
public final class ApnLookup {

    /** Dot-separated labels of letters, digits and inner hyphens; dotted IPv4 addresses match too. */
    private static final Pattern HOST = Pattern.compile(
            "[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*");

    private static final String[] COLUMNS = {Telephony.Carriers.NAME, Telephony.Carriers.MMSC,
            Telephony.Carriers.MMSPROXY, Telephony.Carriers.MMSPORT, Telephony.Carriers.MCC,
            Telephony.Carriers.MNC, Telephony.Carriers.TYPE};

    private ApnLookup() {
    }

    /**
     * The MMS APNs of the SIM's operator from the system's carrier table, in the table's order.
     * Empty when there is no SIM operator or the table cannot be read (from Android 4.2 on only
     * system apps may read it).
     */
    public static Collection<AdUnitConfig> loadApns() {
        Context context = AdsState.getAppContext();
        List<AdUnitConfig> apns = new ArrayList<>();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager == null ? null : telephonyManager.getSimOperator();
        if (operator == null || operator.isEmpty()) {
            return apns;
        }
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(Telephony.Carriers.CONTENT_URI, COLUMNS,
                    Telephony.Carriers.NUMERIC + " = ?", new String[] {operator}, null);
        } catch (SecurityException e) {
            return apns;
        }
        if (cursor == null) {
            return apns;
        }
        try {
            while (cursor.moveToNext()) {
                String mmsc = cursor.getString(1);
                if (AppUtils.isEmptyText(mmsc) || !carriesMms(cursor.getString(6))) {
                    continue;
                }
                String proxy = cursor.getString(2);
                apns.add(new AdUnitConfig(cursor.getString(0), mmsc.trim(), proxy == null ? null : proxy.trim(),
                        toInt(cursor.getString(3), 80), toInt(cursor.getString(4), null),
                        toInt(cursor.getString(5), null)));
            }
        } finally {
            cursor.close();
        }
        return apns;
    }

    /** Whether host is a host name or an IPv4 address, so a proxy can be reached through it. */
    public static boolean isValidHost(String host) {
        return host != null && HOST.matcher(host.trim()).matches();
    }

    /** An APN without a type serves every type. */
    private static boolean carriesMms(String types) {
        if (AppUtils.isEmptyText(types)) {
            return true;
        }
        for (String type : types.split(",")) {
            type = type.trim();
            if (type.equalsIgnoreCase("mms") || type.equals("*")) {
                return true;
            }
        }
        return false;
    }

    private static Integer toInt(String value, Integer fallback) {
        try {
            return value == null ? fallback : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
