/*
 * Dialog button listener that always dismisses the held alert message through AlertHelper with
 * false, whichever button was pressed.
 */
package app.ads2;

import android.content.DialogInterface;

import app.analytics.AlertMessage;

public final class DismissClickListener implements DialogInterface.OnClickListener {
  public final AlertMessage target;

  public DismissClickListener(AlertMessage target) {
    this.target = target;
  }

  @Override
  public final void onClick(DialogInterface d, int which) {
    AlertHelper.dismiss(this.target, false);
  }
}
