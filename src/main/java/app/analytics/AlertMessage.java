/*
 * Holds one alert definition (an id, message and button texts, an action URL, a display type, a
 * theme and timing and behaviour flags) as an X_2 subclass. Instances come from parseFrom, which
 * works from raw bytes, or from the branches of i. No method here writes a field after the
 * constructor, so callers only read the values through the final getters. Class initialization
 * creates DEFAULT_INSTANCE first and then passes it to X_2.k, and parseFrom, the builder and the
 * parser all start from that one instance.
 */
package app.analytics;

import com.appbrain.d.G0_2;
import com.appbrain.d.S_2;
import com.appbrain.d.X_2;
import com.appbrain.d.l0_2;
import com.appbrain.d.z0_2;

import app.ads2.IntArrays;

public final class AlertMessage extends X_2 {
    /**
     * Field numbers run from 1 to 10, one for each data field, and they follow the same order as
     * the names after bitField0_ in the table that i builds.
     */
    public static final int ALERT_ID_FIELD_NUMBER = 1;
    public static final int MESSAGE_FIELD_NUMBER = 2;
    public static final int NEGATIVE_BUTTON_TEXT_FIELD_NUMBER = 3;
    public static final int POSITIVE_BUTTON_TEXT_FIELD_NUMBER = 4;
    public static final int ACTION_URL_FIELD_NUMBER = 5;
    public static final int UI_TYPE_FIELD_NUMBER = 6;
    public static final int THEME_FIELD_NUMBER = 7;
    public static final int DISCARD_ON_ACTION_FIELD_NUMBER = 8;
    public static final int INTERVAL_S_FIELD_NUMBER = 9;
    public static final int MAIN_ACTIVITY_ONLY_FIELD_NUMBER = 10;
    /**
     * The constructor builds this during class initialization, before the static block runs, so
     * X_2.k and every branch of i that returns it get a non-null instance.
     */
    private static final AlertMessage DEFAULT_INSTANCE = new AlertMessage();
    /**
     * Created lazily in i. Because the field is volatile, a thread that sees it non-null also sees
     * a fully built parser.
     */
    private static volatile l0_2 PARSER;
    private int alertId_;
    private String message_;
    private String negativeButtonText_;
    private String positiveButtonText_;
    private String actionUrl_;
    private int uiType_;
    private int bitField0_;
    private int theme_;
    private boolean discardOnAction_;
    private int intervalS_;
    private boolean mainActivityOnly_;

    /**
     * The strings start as empty text rather than null, so the string getters return empty text on
     * a new instance. Numbers and flags keep Java's zero and false defaults.
     */
    public AlertMessage() {
        message_ = "";
        negativeButtonText_ = "";
        positiveButtonText_ = "";
        actionUrl_ = "";
    }

    static AlertMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Passes the default instance and the bytes to X_2.f and casts the result. Any G0_2 raised
     * there passes straight to the caller.
     */
    public static AlertMessage parseFrom(byte[] bytes) throws G0_2 {
        return (AlertMessage) X_2.f(DEFAULT_INSTANCE, bytes);
    }

    public final int getIntervalS() {
        return intervalS_;
    }

    public final boolean getMainActivityOnly() {
        return mainActivityOnly_;
    }

    public final int getTheme() {
        return theme_;
    }

    public final String getNegativeButtonText() {
        return negativeButtonText_;
    }

    public final boolean getDiscardOnAction() {
        return discardOnAction_;
    }

    public final String getActionUrl() {
        return actionUrl_;
    }

    public final int getAlertId() {
        return alertId_;
    }

    /**
     * Presence is one bit of bitField0_ per field, at 1 << (field number − 1). For example,
     * actionUrl (field 5) gives 0x10, message (field 2) gives 0x2 and intervalS (field 9) gives
     * 0x100. A new instance has bitField0_ at 0, so all three checks report false.
     */
    public final boolean hasActionUrl() {
        return (bitField0_ & 0x10) != 0;
    }

    public final String getMessage() {
        return message_;
    }

    // Unknown values fall back to DIALOG.
    public final UiType getUiType() {
        // The raw int stays in uiType_, so an unrecognized number is kept in the field while this
        // getter never returns null.
        UiType type = UiType.forNumber(uiType_);
        return type == null ? UiType.DIALOG : type;
    }

    public final boolean hasIntervalS() {
        return (bitField0_ & 0x100) != 0;
    }

    @Override
    public final Object i(int kind) {
        // Kind is first passed through IntArrays.toZeroBased, and the cases below match on that
        // converted value.
        switch (IntArrays.toZeroBased(kind)) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                // Throwing null raises a NullPointerException, so case 1 and any value not listed
                // fail here.
                throw null;
            case 2:
                // After bitField0_, the names follow ascending field number.
                // ConversionTypeVerifier.INSTANCE sits directly after uiType_.
                return new z0_2(DEFAULT_INSTANCE, "", new Object[]{
                        "bitField0_", "alertId_", "message_", "negativeButtonText_",
                        "positiveButtonText_", "actionUrl_", "uiType_", ConversionTypeVerifier.INSTANCE,
                        "theme_", "discardOnAction_", "intervalS_", "mainActivityOnly_"
                });
            case 3:
                return new AlertMessage();
            case 4:
                return new app.analytics.AlertMessageBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                l0_2 parser;
                // This is double-checked locking. The unsynchronized read skips the lock once
                // PARSER is set, and the second check under the class lock stops two threads from
                // each installing a parser.
                if ((parser = PARSER) == null) {
                    synchronized (AlertMessage.class) {
                        if ((parser = PARSER) == null) {
                            PARSER = parser = new S_2(DEFAULT_INSTANCE);
                        }
                    }
                }

                return parser;
        }
    }

    public final boolean hasMessage() {
        return (bitField0_ & 2) != 0;
    }

    public final String getPositiveButtonText() {
        return positiveButtonText_;
    }

    static {
        // This runs after DEFAULT_INSTANCE is assigned, because static initializers run in textual
        // order.
        X_2.k(AlertMessage.class, DEFAULT_INSTANCE);
    }
}
