package co.caldeto.messenger.activity;

import app.db.entity.Note2;
import app.db.entity.Task;
import app.pref.MessageListAdapter;
import app.store.RecordDao;
import types.RecordState;
import app.util.AppUtils;
import app.util.MessageUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Queries the thread's messages, then posts the adapter update through handler3.
 */
class ConversationActivity$ThreadLoader implements Runnable {
	final ConversationActivity activity;
	final boolean fullReload;

	ConversationActivity$ThreadLoader(ConversationActivity activity, boolean fullReload) {
		this.activity = activity;
		this.fullReload = fullReload;
	}

	public void run() {
		ArrayList<Task> list = new ArrayList<>(RecordDao.getInstance().queryRecords(activity.
				messageQuery));
		// Passes the last index, which is -1 for an empty result.
		MessageUtils.loadMessagesAround(list.size() - 1, list, 9);
		if (activity.isGroup) {
			// Attach the matching recipient to each text message of a group thread.
			for (Task task : list) {
				// Only TEXT records get a recipient. The first recipient whose reference name
				// equals the task name wins.
				if (!RecordState.TEXT.value().equals(task.color)) {
					continue;
				}
				for (Iterator it = activity.recipients.iterator(); it.hasNext(); ) {
					Note2 next = (Note2) it.next();
					if (task.name.equals(next.reference.title)) {
						task.note = next;
						break;
					}
				}
			}
		}
		// The dialog, selection and adapter are touched only inside the posted runnable.
		activity.handler3.post(new Runnable() {
			@Override
			public void run() {
				if (activity.pendingDialog != null && activity.pendingDialog.isShowing()) {
					activity.pendingDialog.dismiss();
				}
				// Selection is cleared before the items are replaced.
				if ((activity.messageAdapter != null) && activity.messageAdapter.isInSelectionMode()) {
					activity.messageAdapter.clearSelection();
				}
				// A full reload builds a new adapter. Otherwise the existing adapter must already
				// be set.
				if (fullReload) {
					String threadName = activity.thread.mimeType;
					if (((threadName == null || threadName.trim().isEmpty()) && !AppUtils.isEmptyText(activity.thread.title))) {
						String str = activity.thread.title;
					}
					activity.messageAdapter = new MessageListAdapter(list, activity.isFromShare, activity.thread, activity.colorTheme,
							activity.messageQuery.sortOrder,
							activity.isReadOnlyThread, activity);
					activity.messageList.setAdapter(activity.messageAdapter);
				} else {
					activity.messageAdapter.setItems(list);
				}
			}
		});
	}
}
