/*
 * Click listener that calls InterstitialViews.dismissAll with its AlertMessage and false on each
 * click.
 */
package app.ads2;

import android.view.View;

import app.analytics.AlertMessage;

public final class DismissClickListener2 implements View.OnClickListener {
  public final AlertMessage dialog;

  public DismissClickListener2(AlertMessage dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    InterstitialViews.dismissAll(dialog,
        false);
  }
}
