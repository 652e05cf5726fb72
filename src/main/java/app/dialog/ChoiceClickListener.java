/*
 * Click handler for one row of a ChoiceDialog list; it keeps the adapter and row position fixed at
 * bind time and passes the work to a ChoiceConfirmAction.
 */
package app.dialog;

import app.util.AppUtils;

import android.view.View;

class ChoiceClickListener implements android.view.View.OnClickListener {
    final ChoiceDialog.ChoiceAdapter adapter;
    final int position;

    ChoiceClickListener(ChoiceDialog.ChoiceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AppUtils.execute(new ChoiceConfirmAction(this));
    }
}
