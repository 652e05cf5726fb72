/*
 * Reports the chosen position to the dialog's item listener and then dismisses, so the listener
 * runs while the dialog is still open.
 */
package app.dialog;

import callback.Action;

class ChoiceConfirmAction implements Action {
    final ChoiceClickListener listener;

    ChoiceConfirmAction(ChoiceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.adapter.clickListener.onClick(this.listener.adapter.dialog, this.listener.position);
        this.listener.adapter.dialog.dismiss();
    }
}
