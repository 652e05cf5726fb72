/*
 * Handles a tap on an offer dialog button. It records a positive response for the message, then
 * opens the message's action URL in the activity using the message's UI type.
 */
package app.ads2;

import android.app.Activity;
import android.content.DialogInterface;

import app.analytics.AlertMessage;

public final class OfferDialogClickListener implements DialogInterface.OnClickListener {
    public final AlertMessage offer;
    public final Activity activity;

    public OfferDialogClickListener(Activity activity, AlertMessage message) {
        this.offer = message;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The response is recorded before the link is opened, so it is saved even if opening the
        // link throws.
        AlertDialogs.recordResponse(this.offer, true);
        LinkOpener.open(this.activity, this.offer.getActionUrl(), this.offer
                .getUiType());
    }
}
