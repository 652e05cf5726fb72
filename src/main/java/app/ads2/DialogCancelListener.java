/*
 * Sets the cancelled flag on the DialogState it was built with whenever the dialog is cancelled;
 * the passed DialogInterface is ignored.
 */
package app.ads2;

import android.content.DialogInterface;

/**
 * Cancel listener for the loading dialog.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
  public final DialogState dialog;

  public DialogCancelListener(DialogState dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    this.dialog.cancelled = true;
  }
}
