package co.caldeto.messenger.activity;

import callback.Action;
import app.db.entity.FileEntry;
import app.dialog.ChoiceDialog;
import app.res.StringRes;
import app.util.AppUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Clicking an attachment offers open or remove in a choice dialog.
 */
class ConversationActivity$AttachmentClickListener implements View.OnClickListener {
	final ConversationActivity activity;
	final FileEntry attachment;
	final View anchorView;

	ConversationActivity$AttachmentClickListener(ConversationActivity activity, FileEntry attachment, View anchorView) {
		this.activity = activity;
		this.attachment = attachment;
		this.anchorView = anchorView;
	}

	public void onClick(View view) {
		Context context = activity;
		List<String> list = new ArrayList<>();
		list.add(context.getString(StringRes.openLabel));
		list.add(context.getString(StringRes.removeLabel));
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface di, int i) {
				AppUtils.runOnBackground(new Action() {
					@Override
					public void run() {
						// The choice is matched by label text rather than position. Either action
						// runs through AppUtils.runOnBackground, off the dialog callback.
						if (list.get(i).equals(context.getString(StringRes.openLabel))) {
							activity.openAttachment(attachment);
						} else if (list.get(i).equals(context.getString(StringRes.removeLabel))) {
							activity.removeAttachment(anchorView);
						}
					}
				});
			}
		};
		ChoiceDialog dialog = new ChoiceDialog(list, listener, null, true, context);
		dialog.show();
	}
}
