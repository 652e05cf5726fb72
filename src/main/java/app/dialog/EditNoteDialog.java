/*
 * Creates or renames an Activity2 item by name through FolderDao. The first constructor builds a
 * new item in the given category, so its title is null; the second edits an existing item. On save
 * the trimmed name is checked, and the item is renamed when it has an id or stored when it has
 * none. The optional callback then runs, and the keyboard is hidden before the dialog closes.
 */
package app.dialog;

import app.db.entity.Activity2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.store.FolderDao;
import errors.UserFacingException;
import callback.Action;
import strings.StringDecoder;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class EditNoteDialog extends BaseDialog {

    TextView titleView;
    EditText textInput;
    Button saveButton;
    Button cancelButton;
    Activity2 item;
    /**
     * May be null, in which case it is skipped after a save.
     */
    Runnable callback;

    public EditNoteDialog(Long categoryId, Runnable callback, Context context) {
        super(context);
        this.item = new Activity2();
        item.categoryId = categoryId;
        this.callback = callback;
    }

    public EditNoteDialog(Activity2 item, Runnable callback, Context context) {
        super(context);
        this.item = item;
        this.callback = callback;
    }

    /**
     * The keyboard is hidden only when some view in the dialog has focus; the dialog is dismissed
     * either way.
     */
    private void hideKeyboardAndDismiss() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getContext().getSystemService(StringDecoder.decode(-229315615206052L));
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        this.dismiss();
    }

    @Override
    protected void bindViews() {
        titleView = findViewById(IdRes.title);
        textInput = findViewById(IdRes.nameInput);
        saveButton = findViewById(IdRes.saveButton);
        cancelButton = findViewById(IdRes.cancelButton);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState, LayoutRes.dialogEditNote);

        // Only an existing title hides the heading and fills the field; a new item keeps the
        // heading and starts with an empty field.
        if (item.title != null) {
            titleView.setVisibility(View.GONE);
            textInput.setText(item.title);
        }

        // After 250 ms a synthetic tap at the field's top-left corner focuses it. The cursor then
        // moves to the end of the old title, so for a new item it stays where the tap put it.
        textInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                textInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0f, 0f, 0));
                textInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, 0f, 0));

                // put cursor to end
                if (item.title != null) {
                    textInput.setSelection(item.title.length());
                }
            }
        }, 250L);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runAsync(new Action() {
                    @Override
                    public void run() {
                        String name = textInput.getText().toString().trim();
                        // A name made only of spaces trims to empty and ends the save with
                        // nameRequired before anything is written.
                        if (name == null || name.trim().isEmpty()) {
                            throw new UserFacingException(StringRes.nameRequired);
                        }

                        // The id decides between rename and create. With an id, FolderDao.rename
                        // gets the item and the new name, and the title field is updated only
                        // after it returns.
                        if (item.id != null) {
                            FolderDao.getInstance().rename(item, name);
                            item.title = name;
                            showMessage(StringRes.renamed);
                        } else {
                            // For a new item the title is set first, because save stores the
                            // item as it is at that moment.
                            item.title = name;
                            FolderDao.getInstance().save(item);
                            showMessage(StringRes.created);
                        }

                        if (callback != null) {
                            callback.run();
                        }

                        hideKeyboardAndDismiss();
                    }
                });
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboardAndDismiss();
            }
        });
    }
}
