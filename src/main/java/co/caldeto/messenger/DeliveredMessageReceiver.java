package co.caldeto.messenger;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import core.config.AppConfig;
import core.dao.MessageDao;
import core.types.DeliveryStatus;
import core.model.Message;
import core.util.AdUtils;

import java.util.Date;

/**
 * This receiver gets invoked when a sent SMS has been delivered.
 *
 */
public class DeliveredMessageReceiver extends BroadcastReceiver {

    /**
     * Stores the delivery result of the message and notifies the open
     * conversation about it.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Initialization is skipped when it has already run in this process.
        if (!AppConfig.isInitialized()) {
            AdUtils.init(context.getApplicationContext());
        }
        DeliveryStatus dstatus;
        
        int dstat = getResultCode();
        switch (dstat) {
            case Activity.RESULT_OK:
                /*
                 * sms has been delivered
                 */
                dstatus = DeliveryStatus.DELIVERED;
                break;
            case Activity.RESULT_CANCELED:
                /*
                 * delivery has failed, for various reasons
                 */
                dstatus = DeliveryStatus.FAILED;
                break;
            // Any other result code is ignored, so nothing is stored and no broadcast is sent.
            default:
                return;
        }
        
        // Missing extras default to -1, and the update below still runs with that id.
        long msgId = intent.getLongExtra("mi", -1);
        long conversationId = intent.getLongExtra("coni", -1);
        
        // Only the id and the two delivery fields are filled in for the update.
        Message msg = new Message();
        msg.id = msgId;
        msg.deliveryStatus = dstatus.value();
        msg.deliveryDate = new Date();
        MessageDao.getInstance().updateDeliveryStatus(msg);

        // The action is this class name, so listeners must register for that exact string. Other
        // conversations get no broadcast.
        if (conversationId == AppConfig.getActiveConversationId()) {
            // Broadcast message so the conversationactivity can show the
            // delivery status
            Intent bcIntent = new Intent(DeliveredMessageReceiver.class.getName());
            bcIntent.putExtra("mi", msgId);
            bcIntent.putExtra("dsts", dstatus.value());
            bcIntent.putExtra("dlvdt", msg.deliveryDate.getTime());
            context.sendBroadcast(bcIntent);
        }
    }
}
