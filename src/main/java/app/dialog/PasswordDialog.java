/*
 * Shows a password or PIN prompt and runs the supplied callback only when the entered text
 * verifies against the stored Argon2 lock hash. The lock type is read once at construction and
 * decides whether the field accepts only digits. onCreate uses the view fields from bindViews
 * right after initContent returns, so they must be bound by then. Failed attempts are counted on
 * this instance, and from the third failure on, the stored hint is shown.
 */
package app.dialog;

import model.ConversationType;

import errors.UserFacingException;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import co.caldeto.messenger.R;

import java.nio.charset.Charset;

public class PasswordDialog extends BaseDialog {
    EditText passwordField;
    TextView hintView;
    Button confirmButton, cancelButton;
    /**
     * Counts wrong entries for this dialog instance only; nothing here resets it, so every failure
     * from the third on shows the hint.
     */
    int failedAttempts = 0;
    ConversationType mode;
    Runnable onSuccess;

    public PasswordDialog(Runnable onSuccess, Context context) {
        super(context);
        this.onSuccess = onSuccess;
        mode = ads2.AdsState.getLockType();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initContent(savedInstanceState, R.layout.password_dialog);

        // The autofill exclusion exists only from API 26 on, so older devices skip it; it keeps
        // autofill services away from the whole dialog, including the password field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

        // PIN locks get a numeric keypad with masked input; other modes keep the input type set in
        // the layout.
        if (ConversationType.PIN.equals(mode)) {
            passwordField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Failure is signalled by throwing UserFacingException with a message resource,
                // not by returning a value.
                runAsync(new callback.Action() {
                    @Override
                    public void run() {
                        String password = passwordField.getText().toString();
                        if (password == null || password.trim().isEmpty()) {
                            throw new UserFacingException(R.string.dont_forget_password_message);
                        }

                        // The stored encoded hash is parsed, and the bytes of the entered text, in
                        // the decoded charset, are checked against it.
                        if (!app.argon2.Argon2Factory.newHasher().parseEncoded(ads2.AdsState.getLockHash()).password(password.getBytes(Charset.forName(strings.StringDecoder.decode(-222606876289700L)))).isVerified()) {
                            failedAttempts++;
                            // On the first and second failures only the error is thrown; from the
                            // third on the hint also appears, but only if one was stored.
                            if (failedAttempts >= 3) {
                                if (ads2.AdsState.getLockHint() != null) {
                                    String hintText = String.format(strings.StringDecoder.decode(-222632646093476L),
                                            getContext().getString(R.string.session_id_message),
                                            ads2.AdsState.getLockHint());
                                    hintView.setText(hintText);
                                    hintView.setVisibility(View.VISIBLE);
                                }
                            }
                            throw new UserFacingException(R.string.invalid_password_message);
                        } else {
                            // On success the callback runs before the dialog closes.
                            onSuccess.run();
                            dismiss();
                        }
                    }
                });
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });

        // Posted 250 ms after onCreate, so the synthetic DOWN/UP pair is sent once the field is on
        // screen.
        passwordField.postDelayed(new Runnable() {
            @Override
            public void run() {
                // simulate a tap so the field takes focus and the keyboard opens
                passwordField.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                passwordField.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
            }
        }, 250L);
    }

    @Override
    protected void bindViews() {
        passwordField = (EditText) findViewById(R.id.password_edittext);
        hintView = (TextView) findViewById(R.id.hint_view);
        confirmButton = (Button) findViewById(R.id.confirm_menuButton);
        cancelButton = (Button) findViewById(R.id.cancel_menuButton);
    }

}
