/*
 * Broadcast receiver whose only action on each received intent is to pass the context to
 * MessageUtils.initialize.
 */
package co.caldeto.messenger.receiver;

import app.util.MessageUtils;

import android.content.Context;
import android.content.Intent;

import strings.StringDecoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BootReceiver extends BaseReceiver {
	
	static Logger log = LoggerFactory.getLogger(
			StringDecoder.decode(-25021200804516L));

	@Override
	public void onReceive(Context context, Intent intent) {		
		
		MessageUtils.initialize(context);
	}
}
