package app.analytics;

import com.appbrain.d.g0_2;

/**
 * Stand-in for the ad SDK's missing protocol enum of an alert's UI type (AlertMessage.uiType_,
 * checked by ConversionTypeVerifier). Only the constant the code names; its number is this
 * stand-in's.
 */
public enum UiType implements g0_2 {
    DIALOG(0);

    public final int number;

    UiType(int number) {
        this.number = number;
    }

    /** The type with the given number, or null for an unknown number. */
    public static UiType forNumber(int number) {
        for (UiType type : values()) {
            if (type.number == number) {
                return type;
            }
        }
        return null;
    }
}
