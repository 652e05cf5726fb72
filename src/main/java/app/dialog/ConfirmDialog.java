/*
 * Shows a confirm dialog as soon as it is constructed, styled for the current light or dark theme,
 * with an optional title and two buttons whose callbacks go through runAsync. Back and the
 * negative button both run the cancel callback, when there is one, before dismissing.
 */
package app.dialog;

import model.ThemeMode;

import ads2.AdsState;

import res.IdRes;
import res.LayoutRes;
import res.StyleRes;

import callback.Action;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;

public class ConfirmDialog extends BaseDialog {
	TextView titleView;
	TextView messageView;
	Button positiveButton;
	Button negativeButton;

	Integer titleResId;
	int messageResId;
	String messageValue;
	Action onConfirm;
	Action onCancel;

	/**
	 * The fields are assigned before show(), because the first show of a dialog calls onCreate,
	 * which reads them.
	 */
	public ConfirmDialog(Integer aTitleResId, int aMessageResId, Action aOnConfirm, Action aOnCancel, Context aContext) {
		super(aContext,
				ThemeMode.LIGHT.equals(AdsState.getThemeMode()) ? StyleRes.dialogLight : StyleRes.dialogDark);

		titleResId = aTitleResId;
		messageResId = aMessageResId;
		onConfirm = aOnConfirm;
		onCancel = aOnCancel;

		show();
	}

	@Override
	public void onBackPressed() {
		// Dismiss sits in finally, so the dialog closes even when onCancel throws.
		runAsync(new Action() {
			@Override
			public void run() throws Exception {
				try {
					if (onCancel != null)
						onCancel.run();
				} finally {
					dismiss();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setupContent(savedInstanceState, LayoutRes.confirmDialog);

		if (titleResId == null) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(titleResId);
		}

		// A non-null messageValue takes precedence over messageResId.
		if(messageValue != null) {
			messageView.setText(messageValue);
		} else {
			messageView.setText(messageResId);
		}

		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dismiss is called right after runAsync returns, whatever onConfirm does.
				runAsync(onConfirm);
				dismiss();
			}
		});

		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Here dismiss runs inside the action after onCancel, so it comes only once
				// onCancel has returned.
				runAsync(new Action() {
					@Override
					public void run() throws Exception {
						if (onCancel != null)
							onCancel.run();
						dismiss();
					}
				});
			}
		});
	}

	@Override
	protected void bindViews() {
		titleView = (TextView) findViewById(IdRes.title);
		messageView = (TextView) findViewById(IdRes.message);
		positiveButton = (Button) findViewById(IdRes.positiveButton);
		negativeButton = (Button) findViewById(IdRes.negativeButton);
	}
}
