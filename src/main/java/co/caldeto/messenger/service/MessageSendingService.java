/*
 * Sends plain SMS for an IntentService request. onHandleIntent accepts one action and takes the
 * text from an extra and the recipients from the data Uri, split on a separator. sendSmsParts then
 * sends to each destination through the default SmsManager, as a single message or as a multipart
 * message when the text does not fit.
 */
package co.caldeto.messenger.service;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Random;

import strings.StringDecoder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageSendingService extends BaseIntentService {
    private static Logger log = LoggerFactory.getLogger(StringDecoder.decode(-307958983332L));

    public MessageSendingService() {
        super(MessageSendingService.class.getName());
        // Redelivery makes the system restart the service with the same intent if its process dies
        // before onHandleIntent finishes.
        setIntentRedelivery(true);
    }

    /**
     * Drops any query from the Uri's scheme-specific part. For example, smsto:123?body=hi gives
     * 123?body=hi, which is cut at '?' to 123.
     */
    private String getPhoneNumber(Uri uri) {
        String uriStr = uri.getSchemeSpecificPart();
        int pos = uriStr.indexOf('?');
        if (pos == -1) {
            return uriStr;
        } else {
            return uriStr.substring(0, pos);
        }
    }

    private void sendSmsParts(ContentResolver resolver, String[] destAddresses, String messageText) {
        SmsManager smsMgr = SmsManager.getDefault();
        // Each destination has its own try, so an exception for one is logged and the loop moves
        // on to the next.
        for (String dest : destAddresses) {
            try {
                Intent requestIntent = new Intent();
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(),
                        new Random().nextInt(1600000000), requestIntent,
                        PendingIntent.FLAG_IMMUTABLE);
                ArrayList<String> parts = smsMgr.divideMessage(messageText);
                // divideMessage returns one part for text that fits a single SMS, which then goes
                // through sendTextMessage.
                if (parts.size() > 1) {
                    ArrayList<PendingIntent> pendingIntents = new ArrayList<PendingIntent>();

                    pendingIntents.add(PendingIntent.getBroadcast(getBaseContext(),
                            new Random().nextInt(1600000000), requestIntent,
                            PendingIntent.FLAG_IMMUTABLE));

                    smsMgr.sendMultipartTextMessage(dest, null, parts, pendingIntents, null);
                } else {
                    smsMgr.sendTextMessage(dest, null, messageText, pendingIntent, null);
                }
            } catch (Exception e) {
                log.error(StringDecoder.decode(-303664016036L), e);
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        if (StringDecoder.decode(-3016305316L).equals(action)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String messageText = bundle.getString(StringDecoder.decode(-183404931748L));
                String dest = getPhoneNumber(intent.getData());
                // An empty text or destination means nothing is sent.
                if (!TextUtils.isEmpty(dest) && !TextUtils.isEmpty(messageText)) {
                    String[] destinations = TextUtils.split(dest, StringDecoder.decode(-295074081444L));
                    sendSmsParts(getContentResolver(), destinations, messageText);
                }
            }
        }
    }
}
