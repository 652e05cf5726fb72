package app.res;

import co.caldeto.messenger.R;

/** Styles and themes named by the code, as generated R values. */
public final class StyleRes {
    public static final int dialogTheme = R.style.dialogTheme;
    public static final int dialogThemeDark = R.style.dialogThemeDark;

    private StyleRes() {
    }
}
