package dialog;

import app.db.entity.Reminder;
import app.dialog.EditEntryDialog;
import callback.ObjectConsumer;

import android.app.Activity;

/**
 * Adds a blocked term (the Blocklist's pick button): EditEntryDialog on a new, empty Reminder, so
 * confirming stores the typed text as a new term through TermDao and hands the term to the
 * listener. Shows itself.
 */
public class ContactPickerDialog extends EditEntryDialog {

    public ContactPickerDialog(Activity activity, ObjectConsumer listener) {
        super(activity, new Reminder(), listener);
    }
}
