package co.caldeto.messenger;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.telephony.SmsManager;

import co.caldeto.messenger.activity.SendingFailedActivity;

import core.config.AppConfig;
import core.dao.MessageDao;
import core.dao.MmsTextDao;
import core.types.MessageType;
import core.types.TransferStatus;
import core.mms.pdu.PduData;
import core.mms.pdu.PduMessage;
import core.mms.pdu.PduParser;
import core.model.Message;
import core.model.MmsText;
import core.util.AdUtils;
import core.util.ScreenUtils;

import java.io.File;

import n.b.b;
import n.b.c;

/**
 * This receiver is getting executed as soon as a sms of mms message has been
 * send.<br />
 * <br />
 * The receipt of this intent means only whether the provider has received the
 * send-request. It does not contain any information about whether the MMS/SMS
 * is successfully delivered.
 * 
 */
public class SentMessageReceiver extends BroadcastReceiver {

    static b log = c.a("kite");
    
    /**
     * Update the TransferStatus of the message.
     * @param msgId
     * @param status
     */
    private void updateMessageStatus(long msgId, TransferStatus status) {
        // Only the id and the transfer status are set on the update object.
        Message msg = new Message();
        msg.id = msgId;
        msg.transferStatus = status.value();
        MessageDao.getInstance().update(msg);
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        
        if (!AppConfig.isInitialized()) {
            AdUtils.init(context.getApplicationContext());
        }
        // This is the outcome the platform set for the sent PendingIntent.
        int dstat = getResultCode();
        
        long messageId = intent.getLongExtra("mi", -1);
        MessageType msgType = ScreenUtils.fromValue(MessageType.values(), 
                intent.getStringExtra("mst"));
        long conversationId = intent.getLongExtra("coni", -1);
        
        // default status
        TransferStatus status;
        
        // Every code other than RESULT_OK maps to FAILED; the separate cases only name the known
        // SmsManager errors.
        switch (dstat) {
            case Activity.RESULT_OK:
                // sms has been sent
                status = TransferStatus.SUCCESS;
                break;
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                // sms sending failed - no details available
                status = TransferStatus.FAILED;
                break;
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                // sending failed because the radio is off
                status = TransferStatus.FAILED;
                break;
            case SmsManager.RESULT_ERROR_NULL_PDU:
                // the smsmanager could not create the PDU correctly
                status = TransferStatus.FAILED;
                break;
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                
                status = TransferStatus.FAILED;
                break;
            case SmsManager.RESULT_ERROR_LIMIT_EXCEEDED:
                
                status = TransferStatus.FAILED;
                break;
            case SmsManager.RESULT_ERROR_FDN_CHECK_FAILURE:
                
                status = TransferStatus.FAILED;
                break;
            case SmsManager.RESULT_ERROR_SHORT_CODE_NOT_ALLOWED:
                
                status = TransferStatus.FAILED;
                break;
            case SmsManager.RESULT_ERROR_SHORT_CODE_NEVER_ALLOWED:
                
                status = TransferStatus.FAILED;
                break;
            default:
                status = TransferStatus.FAILED;
        }
        
        if (!TransferStatus.SUCCESS.equals(status)) {
            TransferStatus.FAILED.equals(status);
        }
        
        /*
         * Update the message status
         */
        updateMessageStatus(messageId, status);
        
        // The file named by "sfp" is deleted whatever the result.
        String sfp = intent.getStringExtra("sfp");
        if (sfp != null) {
            // delete the file
            File f = new File(sfp);
            f.delete();
        }
        
        // The response PDU is parsed only for a successful MMS. Missing or unparsable data keeps
        // the SUCCESS status.
        if (dstat == Activity.RESULT_OK && MessageType.MMS
                .equals(msgType)) {
            byte[] pdu = intent.getByteArrayExtra(
                    SmsManager.EXTRA_MMS_DATA);
            if (pdu == null) {
                broadcastStatus(messageId, conversationId, status);
                return;
            }
            
            PduMessage message = (new PduParser(pdu)).parse();
            if (message == null || !(message instanceof PduData)) {
                broadcastStatus(messageId, conversationId, status);
                return;
            }
            
            PduData sm = (PduData) message;
            int mt = sm.getMessageType();
            
            // Any message type other than 128 overrides the SUCCESS just stored with FAILED, shows
            // the error screen and broadcasts FAILED.
            if (mt == 128) {
                // new String decodes the id bytes with the platform default charset.
                String mmsId = new String(sm.getMessageId());
                
                // store the assigned message id from the response
                MmsText mmsText = new MmsText();
                mmsText.messageId = messageId;
                mmsText.mmsId = mmsId;
                MmsTextDao.getInstance().insert(mmsText);
                
                broadcastStatus(messageId, conversationId, status);
            } else {
                // message failed to send
                updateMessageStatus(messageId, TransferStatus.FAILED);
                
                showSendingFailed(messageId, mt);
                broadcastStatus(messageId, conversationId, TransferStatus.FAILED);
            }
        } else {
            broadcastStatus(messageId, conversationId, status);
        }
    }
    
    /**
     * Launches an activity to display the error for the failed message.
     * @param msgId
     * @param signature the message type of the received pdu
     */
    private void showSendingFailed(long msgId, int signature) {
        Context context = AppConfig.getContext();
        Intent intent = new Intent(context, SendingFailedActivity.class);
        intent.putExtra("mi", msgId);
        intent.putExtra("ecod", signature);
        // NEW_TASK is required because the activity is started from outside any activity task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        vibrate(context);
    }

    /**
     * Uses the vibrator to let the user know the message failed to send.
     * @param context
     */
    @SuppressWarnings("deprecation")
    private void vibrate(Context context) {
        Vibrator v = (Vibrator) context.getSystemService(
                Context.VIBRATOR_SERVICE);
        // The pattern alternates wait and vibrate: 180 ms off and 450 ms on, twice, for 1260 ms in
        // all. -1 means no repeat.
        long[] pattern = {180, 450, 180, 450};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                v.vibrate(VibrationEffect.createWaveform(pattern, -1));
            } catch (NullPointerException e) {
                log.b("", e);
            } catch (Exception e) {
                log.a("", e);
            }
        } else {
            v.vibrate(pattern, -1);
        }
    }
    
    /**
     * Sends out a broad-cast to notify for the message status.
     * @param messageId
     * @param conversationId
     * @param status
     */
    private void broadcastStatus(long messageId, long conversationId, 
            TransferStatus status) {
        Context context = AppConfig.getContext();
        // Only the open conversation is notified.
        if (conversationId == AppConfig.getActiveConversationId()) {
            // Broadcast message so the conversationactivity can fetch the
            // new message from the database
            Intent bcIntent = new Intent(SentMessageReceiver.class.getName());
            bcIntent.putExtra("mi", messageId);
            bcIntent.putExtra("msts", status.value());
            context.sendBroadcast(bcIntent);
        }
    }
}
