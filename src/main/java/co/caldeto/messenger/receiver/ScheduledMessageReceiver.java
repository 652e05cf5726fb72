/*
 * Sends a scheduled message when its broadcast arrives: loads the record by the intent's id with
 * the conversation's id and path, copies that path into the record's name, labels it PENDING,
 * stores it and hands it to MessageUtils.sendMessage.
 */
package co.caldeto.messenger.receiver;

import types.RecipientType;

import app.db.entity.MediaItemDao;
import app.db.entity.Task;

import query.ConversationQuery;
import query.MessageQuery;
import query.SortOrder;

import app.util.MessageUtils;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collection;

import app.store.RecordDao;

import strings.StringDecoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScheduledMessageReceiver extends BaseReceiver {
	
	Logger log = LoggerFactory.getLogger(
			StringDecoder.decode(-24226631854756L));
	
	private void sendScheduledMessage(long id) {
		
		MessageQuery q = new MessageQuery();
		q.id = id;
		q.sortOrder = new SortOrder();
		
		ConversationQuery q2 = new ConversationQuery();
		q2.columns = new ArrayList<>();
		q2.columns.add(MediaItemDao.Properties2.id.columnName);
		q2.columns.add(MediaItemDao.Properties2.path.columnName);
		q.conversationQuery = q2;
		
		Collection result = RecordDao.getInstance()
				.queryRecords(q);
				
		// With no matching record the broadcast is ignored.
		if (result.isEmpty()) {
			return;
		}
		
		Task task = (Task) result.iterator().next();
		task.name = task.category.path;

		// A record with flagB set is neither relabeled nor sent.
		if (task.flagB) {
			return;
		}
		
		// The PENDING label is stored before sending, so the record shows pending even if sending
		// then fails.
		task.label = RecipientType.PENDING.value();
		RecordDao.getInstance().updateDescription(task);

		MessageUtils.sendMessage(task);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Any exception from initialization, the query or sending is logged here and not rethrown.
		try {
			MessageUtils.initialize(context);
			sendScheduledMessage(intent.getLongExtra(
					StringDecoder.decode(-24248106691236L), -1));
		} catch (Exception e) {
			log.error(StringDecoder.decode(-24260991593124L),e);
		}
	}
}
