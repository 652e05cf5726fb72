/*
 * Lets the user edit the mimeType field of a MediaItem as a name, saves the item through EntryDao,
 * then runs an optional callback and closes.
 */
package app.dialog;

import app.db.entity.MediaItem;
import app.res.IdRes;
import app.res.LayoutRes;
import app.store.EntryDao;
import callback.Action;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class RenameDialog extends BaseDialog {

    EditText nameInput;
    Button saveButton;
    Button cancelButton;
    /**
     * Edited in place: the new value is written to this object before it is saved.
     */
    MediaItem item;
    Runnable callback;

    public RenameDialog(MediaItem item, Runnable callback, Context context) {
        super(context);
        this.item = item;
        this.callback = callback;
    }

    @Override
    protected void bindViews() {
        nameInput = findViewById(IdRes.renameInput);
        saveButton = findViewById(IdRes.saveButton);
        cancelButton = findViewById(IdRes.cancelButton);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState, LayoutRes.dialogRename);

        // A null mimeType leaves the field empty, and below it leaves the cursor wherever the tap
        // puts it.
        if (item.mimeType != null) {
            nameInput.setText(item.mimeType);
        }

        // After 250 ms a synthetic down and up at the field's top-left corner focuses it before
        // the cursor is set.
        nameInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                nameInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0f, 0f, 0));
                nameInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, 0f, 0));

                // put cursor to end
                if (item.mimeType != null) {
                    nameInput.setSelection(item.mimeType.length());
                }
            }
        }, 250L);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runAsync(new Action() {
                    @Override
                    public void run() {
                        // The text is trimmed but not checked, so an empty field stores an empty
                        // string; for example, "  clip  " is stored as "clip".
                        String title = nameInput.getText().toString().trim();
                        item.mimeType = title;
                        EntryDao.getInstance().save(item);

                        // callback may be null and is then skipped; it runs after the save and
                        // before dismiss.
                        if (callback != null) {
                            callback.run();
                        }

                        dismiss();
                    }
                });
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without touching item.
                dismiss();
            }
        });
    }
}
