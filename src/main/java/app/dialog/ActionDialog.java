/*
 * Shows a dialog with an optional title, a message and two buttons, all given as resource ids at
 * construction. onCreate fills the views that bindViews looked up, and wires each button to run
 * its callback and then dismiss.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import res.IdRes;
import res.LayoutRes;

public class ActionDialog extends BaseDialog {

	ViewGroup titleContainer;
	TextView titleView;
	TextView messageView;
	Button confirmButton;
	Button cancelButton;

	Integer titleResId;
	int messageResId;
	Integer confirmResId;
	Integer cancelResId;
	Runnable onConfirm;
	Runnable onCancel;

	/**
	 * A null title id hides the whole title area. Null button ids keep the layout's own button
	 * text. A null onCancel makes the cancel button only dismiss.
	 */
	public ActionDialog(Integer aTitleResId, int aMessageResId, Integer aConfirmResId, Integer aCancelResId,
						Runnable aOnConfirm, Runnable aOnCancel, Activity owner) {
		super(owner);

		titleResId = aTitleResId;
		messageResId = aMessageResId;
		confirmResId = aConfirmResId;
		cancelResId = aCancelResId;
		onConfirm = aOnConfirm;
		onCancel = aOnCancel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setupContent(savedInstanceState, LayoutRes.actionDialog);

		if (titleResId != null) {
			titleView.setText(titleResId);
		} else {
			titleContainer.setVisibility(View.GONE);
		}
		messageView.setText(messageResId);

		if (confirmResId != null) {
			confirmButton.setText(confirmResId);
		}
		if (cancelResId != null) {
			cancelButton.setText(cancelResId);
		}

		// The callback runs before dismiss, so it is called while the dialog is still open.
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onConfirm.run();
				dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onCancel != null) {
					onCancel.run();
				}
				dismiss();
			}
		});
	}

	/**
	 * Looks up the views that onCreate reads; these fields stay null until this has run.
	 */
	@Override
	protected void bindViews() {
		titleContainer = (ViewGroup) findViewById(IdRes.titleContainer);
		titleView = (TextView) findViewById(IdRes.title);
		messageView = (TextView) findViewById(IdRes.actionMessage);
		confirmButton = (Button) findViewById(IdRes.positiveButton);
		cancelButton = (Button) findViewById(IdRes.negativeButton);
	}
}
