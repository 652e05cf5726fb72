/*
 * Edits the title and link of an EventEntity. The constructor picks the starting text for the link
 * field, and a DialogStyle, by testing item.body against a fixed series of patterns; the first one
 * that fits decides. onCreate fills the inherited title and link fields and binds the save button.
 * Saving writes the title and the result of buildUrl back to the item, stores it through
 * ContactDao, sends the data-changed notice, runs onSaved and closes the dialog.
 */
package app.dialog;

import app.db.entity.EventEntity;
import app.res.StringRes;
import app.store.ContactDao;
import app.util.AppUtils;
import app.util.MessageUtils;
import types.DialogStyle;
import callback.Action;
import strings.StringDecoder;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditUrlDialog extends AdRequest {

    private Runnable onSaved;
    private EventEntity item;
    private String text;

    public EditUrlDialog(Context context, EventEntity item, Runnable onSaved) {
        super(context, DialogStyle.plain);
        this.item = item;
        this.onSaved = onSaved;
        // item.body must not be null, since it is matched right away. A find anywhere in the body
        // keeps the whole body as the text.
        Matcher m = Pattern.compile(StringDecoder.decode(-232167473490596L)).matcher(item.body);
        if (m.find()) {
            this.text = item.body;
            this.style = DialogStyle.detected;
        } else if (!item.body.contains(StringDecoder.decode(-232231898000036L))) {
            this.text = item.subtitle;
            this.style = DialogStyle.plain;
        } else if (item.body.matches(StringDecoder.decode(-232244782901924L))) {
            this.text = item.body.replaceAll(StringDecoder.decode(-232317797345956L), StringDecoder.decode(-232390811789988L))
                    .replace(StringDecoder.decode(-232403696691876L), StringDecoder.decode(-232412286626468L));
            this.style = DialogStyle.rewritten;
        } else if (item.body.matches(StringDecoder.decode(-232416581593764L))) {
            this.text = item.body.replaceAll(StringDecoder.decode(-232476711135908L), StringDecoder.decode(-232536840678052L));
            this.style = DialogStyle.extracted;
        } else if (item.body.matches(StringDecoder.decode(-232549725579940L))) {
            this.text = item.body.replaceAll(StringDecoder.decode(-232592675252900L), StringDecoder.decode(-232635624925860L));
            this.style = DialogStyle.stripped;
        }
    }

    private void save() {
        AppUtils.execute(new Action() {
            @Override
            public void run() {
                item.title = titleInput.getText().toString();
                String url = buildUrl();
                item.subtitle = url;
                ContactDao.getInstance().save(item);
                MessageUtils.notifyDataChanged();
                // onSaved must be non-null, because it runs without a check. It runs after the
                // store and the change notice and before dismiss.
                onSaved.run();
                dismiss();
                showMessage(StringRes.saved);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleInput.setText(item.title);
        urlInput.setText(text);

        urlInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                urlInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0f, 0f, 0));
                urlInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, 0f, 0));

                // put cursor to end
                urlInput.setSelection(urlInput.getText().toString().length());
            }
        }, 250L);

        // save
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }
}
