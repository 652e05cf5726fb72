/*
 * Edits the title of a Reminder in the shared edit dialog, saves it through TermDao and then hands
 * the updated entry to the listener.
 */
package app.dialog;

import app.db.entity.Reminder;
import app.res.StringRes;
import app.store.TermDao;
import callback.Action;
import callback.ObjectConsumer;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public class EditEntryDialog extends BaseEditDialog {
    Reminder entry;
    ObjectConsumer listener;

    public EditEntryDialog(Context context, Reminder entry, ObjectConsumer listener) {
        super(context);
        this.entry = entry;
        this.listener = listener;
        // Shown from the constructor after the fields are set, because onCreate reads entry.
        this.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        textInput.setText(entry.title);

        // After 250 ms a synthetic touch down and up at the field's top-left corner is sent to
        // focus it, and then the cursor goes to the end of the text.
        textInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                textInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0f, 0f, 0));
                textInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, 0f, 0));

                // put cursor to end
                textInput.setSelection(textInput.getText().toString().length());
            }
        }, 250L);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: the title is copied into entry before both the save and the
                // listener see it. The dialog closes and the saved message shows only after both
                // have returned.
                runAsync(new Action() {
                    @Override
                    public void run() {
                        entry.title = textInput.getText().toString();
                        TermDao.getInstance().save(entry);
                        listener.accept(entry);

                        dismiss();

                        showMessage(StringRes.saved);
                    }
                });
            }
        });
    }
}
