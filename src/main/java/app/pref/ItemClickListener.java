/*
 * Handles a tap on a conversation row inside AppUtils.runSafely. In the adapter's selection mode
 * the tap toggles the row; otherwise it opens the conversation and hides the row's unread badge at
 * once.
 */
package app.pref;

import app.db.entity.Task;
import app.db.entity.TimedEntity;

import app.util.AppUtils;

import callback.Action;

import android.view.View;
import android.widget.TextView;

class ItemClickListener implements View.OnClickListener {
	final ConversationListAdapter adapter;
	final View itemView;
	final TimedEntity item;
	final Task conversation;
	final TextView unreadView;

	ItemClickListener(final ConversationListAdapter adapter, final View itemView, final TimedEntity item, final Task conversation,
					  final TextView unreadView) {
		this.adapter = adapter;
		this.itemView = itemView;
		this.item = item;
		this.conversation = conversation;
		this.unreadView = unreadView;
	}

	@Override
	public void onClick(View v) {
		AppUtils.runSafely(new Action() {
			@Override
			public void run() {
				// selectionMode is read at tap time, so a row bound before selection started still
				// toggles.
				if (adapter.selectionMode) {
					adapter.toggleSelection(itemView, item);
				} else {
					adapter.openConversation(conversation);
					unreadView.setVisibility(View.INVISIBLE);
				}
			}
		});
	}
}
