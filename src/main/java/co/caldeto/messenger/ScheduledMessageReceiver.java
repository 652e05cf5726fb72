/*
 * Sends a message that was scheduled earlier, identified by the "mi" extra. The message is loaded
 * together with its conversation and skipped when it is missing or cancelled. Otherwise it is set
 * to PENDING, saved, and passed to AdUtils.sendMessage, while onReceive catches any exception.
 */
package co.caldeto.messenger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import core.config.AppConfig;
import core.dao.MessageDao;
import core.types.TransferStatus;
import core.model.ColumnSet;
import core.model.Message;
import core.query.MessageQuery;
import core.query.QueryFilter;
import core.query.QueryOptions;
import core.util.AdUtils;

import java.util.ArrayList;
import java.util.Collection;

import n.b.b;
import n.b.c;

public class ScheduledMessageReceiver extends BroadcastReceiver {

    b log = c.a("kite");
    
    private void sendScheduledMessage(long msgId) {
        
        MessageQuery query = new MessageQuery();
        query.id = msgId;
        query.options = new QueryOptions();
        QueryFilter filter = new QueryFilter();
        filter.columns = new ArrayList<String>();
        filter.columns.add(ColumnSet.Field.DEFAULT.column);
        // The CONVERSATION column fills msg.conversation, whose groupData is copied onto the
        // message before sending.
        filter.columns.add(ColumnSet.Field.CONVERSATION.column);
        query.filter = filter;
        
        Collection<Message> msgs = MessageDao.getInstance().find(query);
        if (msgs.isEmpty()) {
            return;
        }
        
        Message msg = msgs.iterator().next();
        msg.groupData = msg.conversation.groupData;
        
        // A cancelled message is left as it is: its status is not updated and nothing is sent.
        if (msg.cancelled) {
            return;
        }
        
        msg.transferStatus = TransferStatus.PENDING.value();
        // The PENDING status is saved before AdUtils.sendMessage is called.
        MessageDao.getInstance().update(msg);
        AdUtils.sendMessage(msg);
        
    }
    
    /**
     * Sends the scheduled message whose id is passed in the intent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (!AppConfig.isInitialized()) {
                AdUtils.init(context.getApplicationContext());
            }
            long msgId = intent.getLongExtra("mi", -1);
            sendScheduledMessage(msgId);
        } catch (Exception e) {
            log.a("", e);
        }
    }
}
