package app.ads2;

/**
 * Stand-in for the ad SDK's missing state of its loading dialog: DialogCancelListener marks it
 * cancelled when the user cancels the dialog.
 */
public final class DialogState {
    public boolean cancelled;
}
