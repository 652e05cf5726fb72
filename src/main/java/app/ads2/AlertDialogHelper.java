package app.ads2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import app.analytics.AlertMessage;
import app.internal.Logger;

/**
 * Shows the alert message dialog.
 */
public abstract class AlertDialogHelper {
  /**
   * Show the dialog for the given alert. If a dialog for this alert is
   * already added, does nothing.
   *
   * @param activity The activity that the dialog will become the child of.
   * @param alert    The alert containing the message to show.
   */
  public static void show(Activity activity, AlertMessage alert) {
    FragmentManager fm = activity.getFragmentManager();
    try {
      // Run pending transactions so a dialog that is still being added is found.
      fm.executePendingTransactions();
    } catch (RuntimeException e) {
      // If pending transactions cannot run, the error is logged and no dialog is shown.
      Logger.logError("appalertdialog executept", e);
      return;
    }

    // The tag includes the alert id, so each id has at most one dialog; different ids can show
    // together.
    Fragment f = fm.findFragmentByTag(
        "appbrain.internal.AppAlertDialogManager" + alert.getAlertId());
    if (f == null) {
      int style = AlertDialogFragment.dialogStyle;
      Bundle args = new Bundle();
      // The alert travels as bytes in the arguments, so a recreated fragment can rebuild it.
      args.putByteArray("Alert", alert.toByteArray());
      Fragment fragment = new AlertDialogFragment();
      fragment.setArguments(args);
      String tag = "appbrain.internal.AppAlertDialogManager" + alert.getAlertId();
      FragmentTransaction trans = fm.beginTransaction();
      trans.add(fragment, tag);
      try {
        // Allows committing after the state is saved; an IllegalStateException still drops the
        // dialog silently.
        trans.commitAllowingStateLoss();
      } catch (IllegalStateException e) {
        // ignored
      }
    }
  }
}
