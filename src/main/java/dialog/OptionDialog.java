package dialog;

import app.db.entity.EventEntity;
import app.dialog.AdRequest;
import app.res.StringRes;
import app.store.ContactDao;
import app.util.AppUtils;
import app.util.MessageUtils;

import callback.Action;
import callback.ObjectConsumer;

import types.DialogStyle;
import types.OptionType;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Adds a blocked-number entry of the kind a MoreOptionsActivity row stands for: a name and a
 * number, stored in the matching form of the option's style (AdRequest.buildUrl). The listener
 * gets the entry once it is stored.
 */
public class OptionDialog extends AdRequest {

    private final ObjectConsumer listener;
    private final EventEntity entry = new EventEntity();

    public OptionDialog(Activity activity, ObjectConsumer listener, OptionType optionType) {
        super(activity, styleOf(optionType));
        this.listener = listener;
    }

    /**
     * The options are the non-plain number styles in their order (plain numbers come from the
     * contacts and recent-message pickers); the screen leaves the third one out.
     */
    static DialogStyle styleOf(OptionType optionType) {
        switch (optionType) {
            case FIRST:
                return DialogStyle.detected;
            case SECOND:
                return DialogStyle.rewritten;
            default:
                return DialogStyle.stripped;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.execute(new Action() {
                    @Override
                    public void run() {
                        entry.title = titleInput.getText().toString();
                        entry.subtitle = buildUrl();
                        ContactDao.getInstance().save(entry);
                        MessageUtils.notifyDataChanged();
                        listener.accept(entry);
                        dismiss();
                        showMessage(StringRes.saved);
                    }
                });
            }
        });
    }
}
