/*
 * Shows a SentMessageDialog for one sent message, found by the message id extra and given the int
 * extra and this activity; if no record matches, the activity just finishes. The query also
 * requests the conversation's mimeType, title and id columns and carries a default SortOrder.
 */
package co.caldeto.messenger.activity;

import app.dialog.SentMessageDialog;

import app.db.entity.MediaItemDao;
import app.db.entity.Task;

import query.ConversationQuery;
import query.MessageQuery;
import query.SortOrder;

import app.store.RecordDao;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;

import strings.StringDecoder;

public class SendingFailedActivity extends AppThemeActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both extras default to -1 when missing, and the query still runs with message id -1.
        long longExtra = getIntent().getLongExtra(StringDecoder.decode(-18316756855460L), -1);
        int intExtra = getIntent().getIntExtra(StringDecoder.decode(-18329641757348L), -1);
        MessageQuery messageQuery = new MessageQuery();
        messageQuery.id = longExtra;
        messageQuery.conversationQuery = new ConversationQuery();
        messageQuery.conversationQuery.columns = new ArrayList();
        messageQuery.conversationQuery.columns.add(MediaItemDao.Properties2.mimeType.e);
        messageQuery.conversationQuery.columns.add(MediaItemDao.Properties2.title.e);
        messageQuery.conversationQuery.columns.add(MediaItemDao.Properties2.id.e);
        messageQuery.sortOrder = new SortOrder();
        // Only the first record in the result is used; an empty result, e.g. for the default id -1
        // when no message has it, finishes with no dialog.
        Collection queryRecords = RecordDao.getInstance().queryRecords(messageQuery);
        if (queryRecords.isEmpty()) {
            finish();
            return;
        }
        new SentMessageDialog((Task) queryRecords.iterator().next(), intExtra, this).show();
    }

}
