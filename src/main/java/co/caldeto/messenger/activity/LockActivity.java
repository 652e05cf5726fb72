/*
 * Sets a password or PIN lock and an optional recovery address. onCreate fills the recovery fields
 * from the stored settings and switches the inputs to numeric password entry for a PIN. The
 * confirm button checks the inputs in a fixed order and hashes the password. It pushes hash, hint
 * and type to AdsState and saves the same values in the SessionRecord through SettingDao. Cancel
 * finishes without setting a result, so the caller gets RESULT_CANCELED.
 */
package co.caldeto.messenger.activity;

import model.ConversationType;

import app.db.entity.SessionRecord;

import ads2.AdsState;

import app.store.SettingDao;

import app.util.AppUtils;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

import errors.UserFacingException;

import callback.Action;

import strings.StringDecoder;

import android.app.Activity;
import android.content.Intent;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import java.security.SecureRandom;
import java.util.Random;

public class LockActivity extends BaseActivity {
	/**
	 * From AdsState.getConfiguration; note holds the lock type value, summary the hash, details
	 * the hint, source the recovery address and origin its code.
	 */
	SessionRecord settings;
	View confirmButton;
	View cancelButton;
	/**
	 * Parsed from the intent extra; PIN switches the input types and adds the 4-character minimum.
	 */
	ConversationType lockType;
	EditText passwordInput;
	EditText confirmInput;
	EditText hintInput;
	EditText recoveryInput;
	EditText recoveryConfirmInput;

	// Random code stored together with the recovery address
	private String generateCode() {
		StringBuilder code = new StringBuilder();
		String alphabet = StringDecoder.decode(-13497803549348L);
		Random random = new SecureRandom();
		// Seven characters, each drawn on its own from the decoded alphabet with SecureRandom, so
		// repeats can occur.
		for (int i = 0; i < 7; i++) {
			code.append(alphabet.charAt(random.nextInt(alphabet.length())));
		}
		return code.toString();
	}

	@Override
	void setupViews() {
		confirmButton = findViewById(IdRes.doneButton);
		cancelButton = findViewById(IdRes.cancelButton);
		passwordInput = findViewById(IdRes.passwordInput);
		confirmInput = findViewById(IdRes.confirmPasswordInput);
		hintInput = findViewById(IdRes.hintInput);
		recoveryInput = findViewById(IdRes.recoveryInput);
		recoveryConfirmInput = findViewById(IdRes.recoveryConfirmInput);
		adContainer = findViewById(IdRes.adContainer);
	}

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		if (VERSION.SDK_INT >= VERSION_CODES.O) {
			// From API 26 the window and all its children are kept out of autofill, so autofill
			// services are not offered the password fields.
			getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
		}
		setContentView(LayoutRes.activityLock);
		setupViews();
		refreshAdContainerNow();
		settings = AdsState.getConfiguration();
		Intent intent = getIntent();
		lockType = AppUtils.fromValue(
			ConversationType.values(),
			intent.getStringExtra(StringDecoder.decode(-13476328712868L)));
		String recovery = settings.source;
		// A stored address fills both fields, so it passes the match check unless one field is
		// edited.
		if (recovery != null) {
			recoveryInput.setText(recovery);
			recoveryConfirmInput.setText(recovery);
		}
		if (ConversationType.PIN.equals(lockType)) {
			passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			confirmInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		}
		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				postAction(new Action() {
					@Override
					public void run() {
						String password = passwordInput.getText().toString();
						String confirm = confirmInput.getText().toString();
						String hint = hintInput.getText().toString();
						// Checks run in order: blank password, PIN shorter than 4, mismatch with
						// confirm, then recovery; a PIN of 123 fails on length even when both
						// fields agree, and the length counts untrimmed characters.
						if (password == null || password.trim().isEmpty()) {
							throw new UserFacingException(StringRes.passwordEmpty);
						}
						else if (ConversationType.PIN.equals(lockType) && password.length() < 4) {
							throw new UserFacingException(StringRes.pinTooShort);
						}
						else if (!password.equals(confirm)) {
							throw new UserFacingException(StringRes.passwordsDoNotMatch);
						}
						else {
							String recovery = recoveryInput.getText().toString();
							String recoveryConfirm = recoveryConfirmInput.getText().toString();
							// A blank recovery field skips both recovery checks.
							if (recovery != null && !recovery.trim().isEmpty()) {
								if (!AppUtils.isValidRecoveryAddress(recovery)) {
									throw new UserFacingException(StringRes.invalidRecovery);
								}
								else if (!recovery.equals(recoveryConfirm)) {
									throw new UserFacingException(StringRes.recoveryMismatch);
								}
							}
							String result;
							// API 23 and below use legacyHash and later versions use hash; the
							// same string goes into settings and AdsState.
							if (VERSION.SDK_INT <= VERSION_CODES.M) {
								result = AppUtils.legacyHash(password);
							}
							else {
								result = AppUtils.hash(password);
							}
							settings.note = lockType.value();
							settings.summary = result;
							// A blank hint is stored as null in both settings and AdsState.
							if (hint == null || hint.trim().isEmpty()) {
								hint = null;
								settings.details = hint;
							}
							else {
								settings.details = hint;
							}
							AdsState.setLockHash(result);
							AdsState.setLockHint(hint);
							AdsState.setLockType(lockType);
							// Every save with an address makes a new code; a blank field leaves
							// the stored source and origin as they were.
							if (recovery != null && !recovery.trim().isEmpty()) {
								String code = generateCode();
								settings.source = recovery;
								settings.origin = code;
							}
							SettingDao.getInstance().save(settings);
							setResult(Activity.RESULT_OK);
							finish();
						}
					}
				});
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
