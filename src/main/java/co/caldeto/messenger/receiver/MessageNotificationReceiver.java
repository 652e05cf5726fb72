/*
 * Receiver for two notification actions: one disables and hides the messages whose ids the intent
 * carries and cancels their notification, the other re-sends a stored message and shows a
 * short-lived sending notification. Both go through the static helpers, which keep a notification
 * count in default shared preferences and cancel the summary notification, id 345767, once that
 * count reaches zero. The count is only ever lowered in this class, never raised.
 */
package co.caldeto.messenger.receiver;

import app.db.entity.MediaItemDao;
import app.db.entity.Task;

import query.ConversationQuery;
import query.MessageQuery;
import query.SortOrder;

import app.util.MessageUtils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import ads2.AdsState;

import app.res.DrawableRes;
import app.res.StringRes;

import app.store.RecordDao;

import co.caldeto.messenger.activity.MessageNotificationActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import strings.StringDecoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageNotificationReceiver extends BaseReceiver
{
	private static Logger log = LoggerFactory.getLogger(
			StringDecoder.decode(-26137892301476L));

	/**
	 * Cancels the specified notification. For any notification other 
	 * than the summary notification, decrements the notification count.
	 * 
	 * @param notificationId Notification id
	 */
	public static void cancelNotification(int notificationId)
	{
		// Uses the context held by AdsState, so it must be set before this static method runs.
		Context context = AdsState.getAppContext();
		
		NotificationManager manager = (NotificationManager) context
				.getSystemService(StringDecoder.decode(-25974683544228L));

		manager.cancel(notificationId);

		decrementCountAndCancel(notificationId, manager, context);
	}

	public static void decrementCountAndCancel(int notificationId, 
			NotificationManager manager, Context context)
	{
		// Cancelling the summary notification itself never changes the count.
		if (notificationId != 345767) {
		
			//	Decrease the notification count
		
			SharedPreferences pm = PreferenceManager
					.getDefaultSharedPreferences(context);
		
			int count = pm.getInt(StringDecoder.decode(-26086352693924L),
					-1);
		
			// A missing count reads as -1 and, like zero, is left alone, so the count never goes
			// negative. For example, a stored 1 becomes 0 and the summary is cancelled; a stored 3
			// becomes 2 and the summary stays.
			if (count > 0) {
				count--;
				pm.edit().putInt(StringDecoder.decode(-26112122497700L), 
						count).apply();
		
				//	No notifications left, remove the summary notification
		
				if (count == 0) {
					manager.cancel(345767);
				}
			}
		}
	}

	/**
	 * Updates the given messages and cancels the notification
	 * 
	 * @param i Intent
	 * @param context Application context
	 */
	private void markMessagesRead(Intent i, Context context)
	{
		NotificationManager manager = (NotificationManager) context.
				getSystemService(StringDecoder.decode(-25751345244836L));

		// The intent must carry the id array for the loop below to run.
		long[] ids = i.getLongArrayExtra(
				StringDecoder.decode(-25807179819684L));

		List<Long> idList = new ArrayList<>();

		for (int j = 0; j < ids.length; j++) {
			idList.add(ids[j]);
		}

		// Each id is both disabled and hidden in the store before the notification is cancelled.
		RecordDao.getInstance().disableByIds(idList);
		RecordDao.getInstance().hideByIds(idList);

		int id = i.getIntExtra(StringDecoder.decode(-25824359688868L), 
				-1);

		// cancelNotification also lowers the shared count, even when the id extra is missing and
		// defaults to -1.
		cancelNotification(id);
	}
	
	/**
	 * Sends the stored message and displays a notification that is 
	 * cancelled again after 3600 milliseconds.
	 * 
	 * @param i Intent
	 * @param context Application context
	 */
	private void showUnreadNotification(Intent i, Context context)
	{
		long id = i.getLongExtra(
				StringDecoder.decode(-25850129492644L),
				-1L);

		int notificationId = i.getIntExtra(
				StringDecoder.decode(-25863014394532L),
				-1);

		final NotificationManager notificationManager = 
				(NotificationManager) context.getSystemService(
						StringDecoder.decode(-25888784198308L));

		//	Get the message from the database
		
		MessageQuery q = new MessageQuery();
		// Loads the single message by id together with the conversation's id, mimeType and title
		// columns.
		q.id = id;
		q.conversationQuery = new ConversationQuery();
		q.conversationQuery.columns = new ArrayList<>();
		q.conversationQuery.columns.add(MediaItemDao.Properties2.id.columnName);
		q.conversationQuery.columns.add(MediaItemDao.Properties2.mimeType.columnName);
		q.conversationQuery.columns.add(MediaItemDao.Properties2.title.columnName);
		q.sortOrder = new SortOrder();
		
		Collection result = RecordDao.getInstance()
				.queryRecords(q);

		// If the message no longer exists, only the notification is removed and nothing is sent.
		if (result.isEmpty()) {
			notificationManager.cancel(notificationId);
			return;
		}

		// Only the first returned record is sent.
		MessageUtils.sendMessage((Task) result.iterator().next());

		NotificationCompat.Builder builder = new NotificationCompat
				.Builder(context);

		builder.setSmallIcon(DrawableRes.notificationIcon);
		// Priority 2 equals NotificationCompat.PRIORITY_MAX.
		builder.setPriority(2);
		builder.setTicker(context.getString(
				StringRes.sendingMessage));
		builder.setContentText(context.getString(
				StringRes.sendingMessage));
		
		// The channel is created before its id is set, so the notification has a channel to post
		// to.
		MessageNotificationActivity.createChannel();
		builder.setChannelId(StringDecoder.decode(-25944618773156L));
		
		notificationManager.notify(notificationId, builder.build());
		
		// A one-thread scheduler removes the notification 3600 ms later; calling shutdown right
		// after schedule still lets that delayed task run, since ScheduledThreadPoolExecutor runs
		// existing delayed tasks after shutdown by default.
		ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
		executor.
    		schedule(new Runnable() {
    			
	    		@Override
	    		public void run()
	    		{
	    			notificationManager.cancel(notificationId);
	    		}
    		}, 3600, TimeUnit.MILLISECONDS);
		executor.shutdown();
	}

    @Override
    public void onReceive(Context context, Intent intent)
    {
    	MessageUtils.initialize(context);

        // The two action checks are independent; an intent matching neither only triggers
        // initialization.
        if (intent.getAction().equals(
                StringDecoder.decode(-25695510669988L))) {
            markMessagesRead(intent, context);
        }

        if (intent.getAction().equals(
                StringDecoder.decode(-25721280473764L))) {
            showUnreadNotification(intent, context);
        }
    }
}
