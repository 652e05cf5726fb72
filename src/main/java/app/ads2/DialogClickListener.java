package app.ads2;

import android.content.DialogInterface;

import app.analytics.AlertMessage;

/**
 * Listener for clicks on the dialog.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * The alert message being clicked.
     */
    public final AlertMessage alertMessage;

    public DialogClickListener(AlertMessage alertMessage) {
        this.alertMessage = alertMessage;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so every dialog button handles the alert the same way,
        // with false.
        AppWallCloser.handleAlert(alertMessage, false);
    }
}
