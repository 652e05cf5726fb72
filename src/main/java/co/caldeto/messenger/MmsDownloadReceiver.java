/*
 * Stores an MMS once the system reports that its download finished. onReceive acts only on
 * RESULT_OK and hands the intent to downloadMms, catching anything it throws. downloadMms reads
 * and deletes the PDU file named in "mdf", looks up the MmsRecord and message for the "mi" id, and
 * stores the retrieved message. It then records SUCCESS or FAILED on the record and answers
 * through MmsReceiver.sendMmsPdu. On success it also alerts the open conversation or shows an
 * inbox notification, and cancels the download notification.
 */
package co.caldeto.messenger;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationManagerCompat;

import core.config.AppConfig;
import core.dao.MessageDao;
import core.dao.MmsDao;
import core.mms.PduException;
import core.types.TransferStatus;
import core.model.ColumnSet;
import core.model.Message;
import core.model.MmsRecord;
import core.query.MessageQuery;
import core.query.MmsPartQuery;
import core.query.QueryFilter;
import core.util.AdUtils;
import core.util.ScreenUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import kite.receiver.MmsReceiver;
import kite.receiver.SmsReceiver;

import n.b.b;
import n.b.c;

/**
 * This receiver will get invoked after the MMS provider has downloaded the MMS
 * request.
 *
 */
public class MmsDownloadReceiver extends BroadcastReceiver {
    
    private static b log = c.a("kite");
    
    private void downloadMms(Intent intent) throws IOException, PduException {
        String retrPath = intent.getStringExtra("mdf");
        Long msgId = intent.getLongExtra("mi", -1);
        
        File f = new File(retrPath);
        
        byte[] pdu = ScreenUtils.readFile(f);
        // The file is removed as soon as its bytes are read, before any check below, so a later
        // failure leaves no file behind.
        f.delete();
        
        MmsPartQuery query = new MmsPartQuery();
        query.messageId = msgId;
        
        MmsRecord mmsRecord = (MmsRecord) MmsDao.getInstance().find(query).iterator().next();
        
        // A record already at SUCCESS ends the method, so a repeated callback does not store the
        // message a second time.
        if (mmsRecord.status.equals(TransferStatus.SUCCESS.value())) {
            // the pdu was already downloaded
            return;
        }
        
        MessageQuery mq = new MessageQuery();
        mq.id = msgId;
        QueryFilter filter = new QueryFilter();
        filter.columns = new ArrayList<String>();
        filter.columns.add(ColumnSet.Field.DEFAULT.column);
        // CONVERSATION_SETTINGS is requested so that msg.conversation is filled for the muted
        // check further down.
        filter.columns.add(ColumnSet.Field.CONVERSATION_SETTINGS.column);
        mq.filter = filter;
        
        Collection<Message> msgs = MessageDao.getInstance().find(mq);
        
        // When the message row is gone, the orphaned MMS record is deleted and nothing is stored.
        if (msgs.isEmpty()) {
            MmsDao.getInstance().delete(mmsRecord);
            return;
        }
        
        Message msg = msgs.iterator().next();
        
        boolean success = MmsReceiver.storeRetrievedMessage(pdu, msg);
        
        if (success) {
            mmsRecord.status = TransferStatus.SUCCESS.value();
            MmsDao.getInstance().update(mmsRecord);
            
            // For the open conversation, a broadcast under SentMessageReceiver's class name
            // replaces a notification. The ringer mode adds "pns" when normal, "pv" when vibrate,
            // and neither when silent.
            if (msg.conversationId == AppConfig.getActiveConversationId()) {
                Context context = AppConfig.getContext();
                AudioManager am = (AudioManager) context.getSystemService(
                        Context.AUDIO_SERVICE);
                int ringerMode = am.getRingerMode();
                // Broadcast message so the conversationactivity can fetch the
                // new message from the database
                Intent bcIntent = new Intent(SentMessageReceiver.class.getName());
                bcIntent.putExtra("mi", msgId);
                bcIntent.putExtra("rmfc", true);
                
                bcIntent.putExtra("amtc", true);
                if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                    bcIntent.putExtra("pns", true);
                } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                    bcIntent.putExtra("pv", true);
                }
                context.sendBroadcast(bcIntent);
            } else if (!msg.conversation.muted) {
                // show the notification for the new message
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ||
                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && 
                                AdUtils.isDefaultSmsApp())) {
                    SmsReceiver.showInboxNotification(msg.id);
                }
            }
            
            // dismiss the download notification
            NotificationManagerCompat nmc = NotificationManagerCompat
                    .from(AppConfig.getContext());
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(AppConfig.getContext());
            // The download notification id was saved under msg.id + "mdni", e.g. "17mdni"; a
            // missing key gives -1.
            nmc.cancel(prefs.getInt(msg.id + "mdni", -1));
            
            // Success passes 129 and failure passes 132, each with the record's transaction id and
            // the message's subscription.
            MmsReceiver.sendMmsPdu(129, 
                    mmsRecord.transactionId, msg.subscription);
        } else {
            mmsRecord.status = TransferStatus.FAILED.value();
            MmsDao.getInstance().update(mmsRecord);
            
            MmsReceiver.sendMmsPdu(132, 
                    mmsRecord.transactionId, msg.subscription);
        }
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!AppConfig.isInitialized()) {
            AdUtils.init(context);
        }
        
        // Only RESULT_OK leads to storing; any other result code leaves the file and the record
        // untouched.
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                try {
                    downloadMms(intent);
                } catch (Exception e) {
                    log.a("", e);
                }
                break;
            default:
                break;
        }
    }
}
