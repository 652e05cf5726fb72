package app.dialog;

import app.res.IdRes;
import app.res.StringRes;
import errors.UserFacingException;
import strings.StringDecoder;
import types.DialogStyle;

import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import co.caldeto.messenger.R;

/**
 * Base of EditUrlDialog: edits a blocked-number entry in a name field (titleInput) and a number
 * field (urlInput). style is how the number matches, the same five shapes as ListEntryActivity's
 * number types (plain, detected = pattern, rewritten = ends with, extracted = contains, stripped =
 * starts with); buildUrl turns the typed number into the value stored for that style, the way
 * ListEntryActivity.buildPhoneNumber does (same hidden pieces, since both write the same field).
 * Subclasses that call super.onCreate get the views bound and cancel wired, and set up saveButton.
 */
public abstract class AdRequest extends BaseDialog {
    protected DialogStyle style;
    protected EditText titleInput;
    protected EditText urlInput;
    protected Button saveButton;
    Button cancelButton;

    public AdRequest(Context context, DialogStyle style) {
        super(context);
        this.style = style;
    }

    @Override
    protected void bindViews() {
        this.titleInput = findViewById(IdRes.titleInput);
        this.urlInput = findViewById(IdRes.numberInput);
        this.saveButton = findViewById(IdRes.saveButton);
        this.cancelButton = findViewById(IdRes.cancelButton);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState, R.layout.block_dialog_edit_entry);

        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRequest.this.dismiss();
            }
        });
    }

    /**
     * The typed number in its stored form. Styles other than plain need at least 2 characters
     * left after the pattern removal, or UserFacingException(numberTooShort) is thrown; plain and
     * detected values are returned as typed.
     */
    protected String buildUrl() {
        String result = urlInput.getText().toString();
        if (style != DialogStyle.plain && result.replaceAll(StringDecoder.decode(-10869283564196L), StringDecoder.decode(-10925118139044L)).length() < 2) {
            throw new UserFacingException(StringRes.numberTooShort);
        }
        if (style == DialogStyle.rewritten) {
            result = PhoneNumberUtils.stripSeparators(result).replace(StringDecoder.decode(-10929413106340L), StringDecoder.decode(-10938003040932L)) + StringDecoder.decode(-10950887942820L);
        } else if (style == DialogStyle.stripped) {
            result = StringDecoder.decode(-10963772844708L) + PhoneNumberUtils.stripSeparators(result);
        } else if (style == DialogStyle.extracted) {
            result = StringDecoder.decode(-10976657746596L) + PhoneNumberUtils.stripSeparators(result) + StringDecoder.decode(-10989542648484L);
        }
        return result;
    }
}
