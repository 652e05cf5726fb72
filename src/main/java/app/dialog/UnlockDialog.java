/*
 * Asks for a code and compares it, ignoring case, with the expected one. On a match it clears the
 * stored lock hash, hint and type in AdsState, opens LockActivity for a result with the lock type,
 * and closes. On an empty or wrong code it shows an error and stays open.
 */
package app.dialog;

import model.ConversationType;
import ads2.AdsState;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import errors.UserFacingException;
import co.caldeto.messenger.activity.LockActivity;
import strings.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class UnlockDialog extends BaseDialog {
    private String expectedCode;
    /**
     * Must be an Activity, because a match casts it to start LockActivity for a result.
     */
    private Context context;
    private ConversationType lockType;
    EditText codeInput;
    Button confirmButton;
    Button cancelButton;

    public UnlockDialog(String expectedCode, ConversationType lockType, Context context) {
        super(context);
        this.context = context;
        this.expectedCode = expectedCode;
        this.lockType = lockType;
    }

    @Override
    protected void bindViews() {
        codeInput = findViewById(IdRes.codeInput);
        confirmButton = findViewById(IdRes.saveButton);
        cancelButton = findViewById(IdRes.cancelButton);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState, LayoutRes.dialogUnlock);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCode();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnlockDialog.this.dismiss();
            }
        });

        // Verifies on key code 66 from a key event or on action id 6. Any other action returns
        // false, so the field handles it normally.
        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event == null || event.getKeyCode() != 66) && actionId != 6) {
                    return false;
                } else {
                    verifyCode();
                    return true;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Only the entered text is upper-cased before comparing; it is not trimmed. With expected code
     * "ab12", "Ab12" matches but " AB12" does not, while a field of only spaces counts as empty
     * and gives codeRequired.
     */
    private void verifyCode() {
        try {
            String code = this.codeInput.getText().toString().toUpperCase();
            if (code != null && !code.trim().isEmpty()) {
                if (!this.expectedCode.toUpperCase().equals(code)) {
                    throw new UserFacingException(StringRes.codeMismatch);
                } else {
                    // The lock settings are cleared before LockActivity starts, and the dialog
                    // dismisses right after starting it.
                    AdsState.setLockHash(null);
                    AdsState.setLockHint(null);
                    AdsState.setLockType(null);

                    Intent it = new Intent(this.context, LockActivity.class);
                    it.putExtra(StringDecoder.decode(-229938385463972L), this.lockType.value());

                    ((Activity) this.context).startActivityForResult(it, 12121000);
                    this.dismiss();
                }
            } else {
                throw new UserFacingException(StringRes.codeRequired);
            }
        } catch (UserFacingException e) {
            showError(e.getMessageId());
        } catch (Exception ex) {
            // Any other failure, such as a null expected code or a context that is not an
            // Activity, is logged and shown as unexpectedError.
            logger.error(StringDecoder.decode(-229959860300452L), ex);
            showError(StringRes.unexpectedError);
        }
    }
}
