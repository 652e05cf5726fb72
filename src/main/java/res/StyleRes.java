package res;

import co.caldeto.messenger.R;

/** Styles and themes named by the code, as generated R values. */
public final class StyleRes {
    public static final int adDialogDark = R.style.adDialogDark;
    public static final int adDialogLight = R.style.adDialogLight;
    public static final int dialogDark = R.style.dialogDark;
    public static final int dialogLight = R.style.dialogLight;

    private StyleRes() {
    }
}
