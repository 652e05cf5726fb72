/*
 * Maps a sent message's delivery result code to DELIVERED or FAILED, stores that code and the
 * current time on the record with the intent's id, and rebroadcasts them under this class's name
 * when that message's conversation is open.
 */
package co.caldeto.messenger.receiver;

import enums.ServiceCode;

import app.db.entity.Task;

import app.store.RecordDao;

import app.util.MessageUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

import ads2.AdsState;

import strings.StringDecoder;

public class DeliveredMessageReceiver extends BaseReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {		
		
		if (!AdsState.isInitialized()) {
			MessageUtils.initialize(context.getApplicationContext());
		}
		
		int result = getResultCode();
		long id = intent.getLongExtra(StringDecoder.decode(-25102805183140L), -1);
		long version = intent.getLongExtra(
				StringDecoder.decode(-25115690085028L), -1);
		
		ServiceCode code;
		
		if (result == Activity.RESULT_OK) {
			code = ServiceCode.DELIVERED;
		} else if (result == Activity.RESULT_CANCELED) {
			code = ServiceCode.FAILED;
		} else {
			// Any result code other than OK or CANCELED leaves the record untouched.
			return;
		}
		
		final Task task = new Task();
		task.id = id;
		task.extra = code.value();
		task.endTime = new Date();
		
		RecordDao.getInstance().updateContent(task);

		// A missing version extra is -1 and matches only an open conversation id of -1.
		if (version == AdsState.getOpenConversationId()) {
			Intent i = new Intent(
					DeliveredMessageReceiver.class.getName());
			i.putExtra(StringDecoder.decode(-25137164921508L), id);
			i.putExtra(StringDecoder.decode(-25150049823396L),
					code.value());
			i.putExtra(StringDecoder.decode(-25171524659876L),
					task.endTime.getTime());

			context.sendBroadcast(i);
		}
	}
}
