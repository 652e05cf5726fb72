/*
 * Handles an MMS download result on a background executor while holding a wake lock. On success it
 * reads and deletes the downloaded PDU file, finds the notification link and message record for
 * the intent's id, parses the PDU, and either handles a read report, stores the retrieved content,
 * or marks the link failed. It then alerts an open conversation by broadcast, with sound or
 * vibration, or shows a message notification, and reports back through MmsReceiver.sendMmsMessage.
 * On failure it saves a FAILED status and either broadcasts it to the open conversation or posts a
 * download-failed notification that opens the conversation.
 */
package co.caldeto.messenger.receiver;

import types.RecipientType;

import pdu.EncodedString;
import pdu.PduMessage;
import pdu.PduParser;
import pdu.ReadReport;

import app.db.entity.MediaItem;
import app.db.entity.MediaItemDao;
import app.db.entity.PostDao;
import app.db.entity.Note3;
import app.db.entity.Task;

import query.ConversationQuery;
import query.LinkQuery;
import query.MessageQuery;

import app.util.AppUtils;
import app.util.MessageUtils;
import app.util.WakeLockUtil;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import ads2.AdsState;

import app.mms.MessageNotifier;
import app.mms.MmsReceiver;

import app.res.DrawableRes;
import app.res.StringRes;

import app.store.LinkDao;
import app.store.RecordDao;

import co.caldeto.messenger.activity.ConversationActivity;
import co.caldeto.messenger.activity.MessageNotificationActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Random;

import strings.StringDecoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MmsDownloadReceiver extends BaseReceiver {
	
	private static Logger log = LoggerFactory.getLogger(
			StringDecoder.decode(-25674035833508L));
	
	private void processDownloadedMessage(Intent intent, Context context)
			throws IOException {
		
		// The file is deleted right after reading, so from here on the PDU exists only in memory.
		String fileName = intent.getStringExtra(StringDecoder.decode(-25381978057380L));
		Long id = intent.getLongExtra(
				StringDecoder.decode(-25399157926564L), -1);
		
		File file = new File(fileName);
		
		byte[] pduBytes = AppUtils.readBytes(file);
		file.delete();
		
		LinkQuery p = new LinkQuery();
		p.sourceId = id;
		
		Collection result = LinkDao.getInstance().find(p);
		
		// Expects a link for the id; the first match holds the download state in its summary.
		Note3 notification = (Note3) result.iterator().next();
		
		// A link already marked RECEIVED is not processed again.
		if (notification.summary.equals(RecipientType.RECEIVED.value())) {
			return;
		}
		
		MessageQuery q = new MessageQuery();
		q.id = id;
		
		ConversationQuery q2 = new ConversationQuery();
		q2.columns = new ArrayList<>();
		q2.columns.add(MediaItemDao.Properties2.id.columnName);
		q2.columns.add(MediaItemDao.Properties2.hidden.columnName);
		q2.columns.add(MediaItemDao.Properties2.caption.columnName);
		q.conversationQuery = q2;
		
		Collection result2 = RecordDao.getInstance()
				.queryRecords(q);
				
		// If the message record is gone, the leftover link is removed and nothing else happens.
		if (result2.isEmpty()) {
			LinkDao.getInstance().delete(notification);
			return;
		}
		
		Task task = (Task) result2.iterator().next();

		PduMessage retrieveConf = (new PduParser(
				pduBytes)).parse();

		// A null parse result goes to the else branch, which scans the raw bytes as text and then
		// deletes both records.
		if (retrieveConf != null) {

			// A read report is handed to MmsReceiver, both the link and the message record are
			// deleted, and an open conversation is told by broadcast.
			if (retrieveConf instanceof ReadReport) {
				MmsReceiver.handleReadReport((ReadReport)retrieveConf);
				LinkDao.getInstance().delete(notification);
				
				RecordDao.getInstance().delete(task);

				if (task.version == AdsState.getOpenConversationId()) {
					Intent i = new Intent(
							SentMessageReceiver.class.getName());
						i.putExtra(StringDecoder.decode(-25558071716516L), 
								task.id);
						i.putExtra(StringDecoder.decode(-25570956618404L), true);

					context.sendBroadcast(i);
				}
				
				return;
			} else if (MmsReceiver.handleRetrieveResult(retrieveConf, 
					task)) {
				// Success marks the link RECEIVED, the state checked at the start of this method.
				notification.summary = RecipientType.RECEIVED.value();
				LinkDao.getInstance().update(notification);
			} else {
				// On failure the link is marked FAILED and sendMmsMessage is called with 132; no
				// sound, broadcast or notification follows.
				notification.summary = RecipientType.FAILED.value();
				LinkDao.getInstance().update(notification);
				MmsReceiver.sendMmsMessage(
						132, notification.author, 
						task.link);

				return;
			}
			
			// Only when the conversation is open does the device ring or vibrate per ringer mode;
			// silent mode does neither.
			if (task.version == AdsState.getOpenConversationId()) {
				int ringerMode = ((AudioManager)context
						.getSystemService(
						StringDecoder.decode(-25592431454884L)))
						.getRingerMode();
			
				Intent i = new Intent(
						SentMessageReceiver.class.getName());
				i.putExtra(StringDecoder.decode(-25618201258660L),
						id);
				i.putExtra(StringDecoder.decode(-25631086160548L), true);
				i.putExtra(StringDecoder.decode(-25652560997028L), true);
				
				if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
					MessageNotifier.playRingtone(task.category);
				} else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
					MessageNotifier.vibrateDevice();
				}
	
				context.sendBroadcast(i);
			} else if (!task.category.hidden) {
				
				// Show notification if SDK version is less than 4.4 or app 
				// is default SMS app
				
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT 
						&& MessageUtils.isDefaultSms())) {
					MessageNotifier.showMessageNotifications(task.id);
				}
			}

			// Runs after every successful retrieval, whether the conversation was open or not.
			MmsReceiver.sendMmsMessage(129, 
					notification.author, task.link);
		} else {
			// On a parse failure the bytes are decoded with the named charset and lowercased; if
			// both decoded markers appear, a read report from the message's name with status 0x80
			// and the time in seconds is handled, for example 1,234,567 ms becomes 1,234.
			if (pduBytes != null) {
				String contents = new String(pduBytes, Charset.forName(
						StringDecoder.decode(-25412042828452L))).
						toLowerCase();
				
				if (contents.contains(
						StringDecoder.decode(-25437812632228L)) && 
						contents.contains(StringDecoder.decode(-25459287468708L))) {
					ReadReport readReport = 
							new ReadReport();
					readReport.setFrom(new EncodedString(task.name));

					EncodedString[] recipients = new EncodedString[1];
					recipients[0] = new EncodedString(
							StringDecoder.decode(-25489352239780L));
					readReport.setTo(recipients);
					readReport.setStatus(0x80);
					readReport.setDate(new Date().getTime() / 1000);
					readReport.setMessageId(
							StringDecoder.decode(-25506532108964L).getBytes());

					MmsReceiver.handleReadReport(readReport);
				}
			}

			// After a parse failure both records are deleted whether or not a read report was
			// built.
			LinkDao.getInstance().delete(notification);
			RecordDao.getInstance().delete(task);

			if (task.version == AdsState.getOpenConversationId()) {
				Intent i = new Intent(
						SentMessageReceiver.class.getName());
				i.putExtra(StringDecoder.decode(-25523711978148L), 
						task.id);
				i.putExtra(StringDecoder.decode(-25536596880036L), true);

				context.sendBroadcast(i);
			}
		}
	}

	private void notifyDownloadFailed(Intent i, Context context) {
		
		// Only intents whose flag extra is true cause a status change or notification.
		if (!i.getBooleanExtra(StringDecoder.decode(-25197294463652L), false)) {
			return;
		}

		Long id = i.getLongExtra(StringDecoder.decode(-25235949169316L), -1);
		
		MessageQuery q = new MessageQuery();
		q.id = id;
		
		// Only the record's id and one long column are loaded, plus the conversation fields the
		// notification uses.
		q.columns = new ArrayList<>();
		q.columns.add(PostDao.PostColumns.colId.columnName);
		q.columns.add(PostDao.PostColumns.colLong1.columnName);

		ConversationQuery cq = new ConversationQuery();
		cq.columns = new ArrayList<>();
		cq.columns.add(MediaItemDao.Properties2.id.columnName);
		cq.columns.add(MediaItemDao.Properties2.mimeType.columnName);
		cq.columns.add(MediaItemDao.Properties2.title.columnName);
		q.conversationQuery = cq;
		
		Collection result = RecordDao.getInstance()
				.queryRecords(q);
				
		if (result.isEmpty()) {
			return;
		}

		Task task = (Task) result.iterator().next();
		long version = task.version;

		RecipientType status = RecipientType.FAILED;

		// The FAILED status is saved before deciding how to tell the user.
		SentMessageReceiver.saveMessageStatus(id, status);

		// An open conversation gets a result broadcast instead of a notification.
		if (version == AdsState.getOpenConversationId()) {
			SentMessageReceiver.sendResultBroadcast(id, version, status);

			return;
		}
		
		final NotificationManager manager = (NotificationManager) context
				.getSystemService(
				StringDecoder.decode(-25248834071204L));
		
	    NotificationCompat.Builder builder = new NotificationCompat
	    		.Builder(context);

	    builder.setSmallIcon(DrawableRes.notificationIcon);
	    builder.setPriority(2);
        builder.setAutoCancel(true);

        MediaItem media = task.category;

        // The title prefers mimeType and falls back to title when it is null.
        String message = media.mimeType;
        
        if (message == null) {
        	message = media.title;
        }
	    
        builder.setTicker(context.getString(
        		StringRes.downloadFailed));
        builder.setContentTitle(message);
        builder.setContentText(context.getString(
        		StringRes.downloadFailed));
        
		MessageNotificationActivity.createChannel();
		builder.setChannelId(StringDecoder.decode(-25304668646052L));
        
        Intent t = new Intent(context, ConversationActivity.class);
		t.putExtra(StringDecoder.decode(-25334733417124L), task.id);
		t.putExtra(StringDecoder.decode(-25347618319012L), 
				task.version);
		t.putExtra(StringDecoder.decode(-25369093155492L), true);

	    // Random request codes below 1,600,000,000 and random notification ids make it unlikely
	    // that one failure's notification or pending intent replaces another's.
	    PendingIntent conversationIntent = 
	    		PendingIntent.getActivity(context, 
    			new Random().nextInt(1600000000), t, 
    			PendingIntent.FLAG_IMMUTABLE);
	    
	    builder.setContentIntent(conversationIntent);
	    manager.notify(new Random().nextInt(), builder.build());
	}

	@Override
	public void onReceive(Context context, final Intent intent) {
		// The result code is read on the receiver thread, before the work moves to the executor.
		final int result = getResultCode();		

		MessageUtils.getExecutor()
				.execute(new Runnable() {
			
			@Override
			public void run() {
				// The wake lock is released in finally even when processing throws; any exception
				// is logged and not rethrown.
				WakeLockUtil.acquire2(context);
				
				try {
					MessageUtils.initialize(context);					

				    if (result != Activity.RESULT_OK) {
				    	notifyDownloadFailed(intent, context);
				    } else {
						processDownloadedMessage(intent, context);
				    }

				} catch (final Exception e) {
					log.error(StringDecoder.decode(-24222336887460L), e);
				} finally {
					WakeLockUtil.release();
				}	
			}
		});
	}
}
