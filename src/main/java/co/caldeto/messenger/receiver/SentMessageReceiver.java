/*
 * Handles the result broadcast for an outgoing SMS or MMS. onReceive captures the result code and
 * moves the work onto MessageUtils' executor, where handleResult reads the message id,
 * conversation kind, request time and show flag from the intent extras. The outcome becomes
 * SUCCESS or FAILURE, and an MMS send-confirmation PDU can override it. The code then deletes any
 * temporary image file, saves the status on the message record and broadcasts it when the matching
 * conversation is open. Failures the sender asked to show become either a delayed
 * SendingFailedActivity, when that conversation is open, or a notification with a vibration.
 */
package co.caldeto.messenger.receiver;

import types.ConversationKind;
import types.RecipientType;

import pdu.PduMessage;
import pdu.PduParser;
import pdu.SendConfirmation;

import app.db.entity.MediaItemDao;
import app.db.entity.PageRecord;
import app.db.entity.Task;

import query.ConversationQuery;
import query.MessageQuery;

import app.util.AppUtils;
import app.util.MessageUtils;
import app.util.WakeLockUtil;

import ads2.AdsState;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.telephony.SmsManager;

import androidx.core.app.NotificationCompat;

import app.res.DrawableRes;
import app.res.StringRes;
import app.store.RecordDao;
import app.store.RelationDao;

import co.caldeto.messenger.activity.ConversationActivity;
import co.caldeto.messenger.activity.MessageNotificationActivity;
import co.caldeto.messenger.activity.SendingFailedActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import strings.StringDecoder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SentMessageReceiver extends BaseReceiver {

    static Logger log = LoggerFactory.getLogger(StringDecoder.decode(-24995431000740L));

    /**
     * Reads the result code of the broadcast currently being delivered, so it only gives a
     * meaningful value inside onReceive, then delegates to the three-argument form.
     */
    private void handleResult(Intent intent, Context context) {
        handleResult(intent, context, getResultCode());
    }

    private void handleResult(Intent intent, Context context, int resultCode) {
        MessageUtils.initialize(context);
        RecipientType result = null;

        // Missing extras fall back to -1 for the ids and false for the show flag; with an absent
        // kind string, ConversationKind.MMS.equals(type) is false and the MMS branch is skipped.
        long messageId = intent.getLongExtra(StringDecoder.decode(-24299646298788L), -1);

        ConversationKind type = (ConversationKind) AppUtils.findEnum(ConversationKind.values(), intent.getStringExtra(StringDecoder.decode(-24312531200676L)));

        long requestTime = intent.getLongExtra(StringDecoder.decode(-24329711069860L), -1);

        boolean showMessage = intent.getBooleanExtra(StringDecoder.decode(-24351185906340L), false);

        // Only RESULT_OK maps to SUCCESS; every listed SmsManager error and any other code map to
        // FAILURE, while resultCode itself is kept unchanged for the failure text.
        switch (resultCode) {
            case Activity.RESULT_OK:
                result = RecipientType.SUCCESS;
                break;
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                result = RecipientType.FAILURE;
                break;
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                result = RecipientType.FAILURE;
                break;
            case SmsManager.RESULT_ERROR_NULL_PDU:
                result = RecipientType.FAILURE;
                break;
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                result = RecipientType.FAILURE;
                break;
            case SmsManager.RESULT_ERROR_LIMIT_EXCEEDED:
                result = RecipientType.FAILURE;
                break;
            case SmsManager.RESULT_ERROR_FDN_CHECK_FAILURE:
                result = RecipientType.FAILURE;
                break;
            case SmsManager.RESULT_ERROR_SHORT_CODE_NOT_ALLOWED:
                result = RecipientType.FAILURE;
                break;
            case SmsManager.RESULT_ERROR_SHORT_CODE_NEVER_ALLOWED:
                result = RecipientType.FAILURE;
                break;
            default:
                result = RecipientType.FAILURE;
                break;
        }

        // The temporary image file named by this extra is deleted whatever the outcome of the
        // send.
        String imagePath = intent.getStringExtra(StringDecoder.decode(-24368365775524L));
        if (imagePath != null) {
            new File(imagePath).delete();
        }
        // For a successful MMS the response PDU can still change the outcome. Status 128 stores a
        // PageRecord linking the local message id (count) to the MMS message id (label) and
        // succeeds. Any other status fails and replaces resultCode with that status, so a status
        // of 225 later picks the service-denied text. A missing response, a null parse, or a PDU
        // that is not a SendConfirmation counts as success.
        if (resultCode == Activity.RESULT_OK && ConversationKind.MMS.equals(type)) {
            intent.getIntExtra(StringDecoder.decode(-24385545644708L), 0);
            byte[] responseData = intent.getByteArrayExtra(StringDecoder.decode(-24557344336548L));
            if (responseData != null) {
                PduParser response = new PduParser(responseData);
                PduMessage responseMessage = response.parse();
                if (responseMessage != null && responseMessage instanceof SendConfirmation) {
                    SendConfirmation sendConf = (SendConfirmation) responseMessage;
                    int status = sendConf.getStatus();
                    // 128 is the MMS "OK" response status
                    if (status == 128) {
                        String id = new String(sendConf.getMessageId());
                        PageRecord note = new PageRecord();
                        note.count = messageId;
                        note.label = id;
                        RelationDao.getInstance().insert(note);
                        result = RecipientType.SUCCESS;
                    } else {
                        result = RecipientType.FAILURE;
                        resultCode = status;
                    }
                } else if (responseMessage != null) {
                    result = RecipientType.SUCCESS;
                } else {
                    result = RecipientType.SUCCESS;
                }
            } else {
                result = RecipientType.SUCCESS;
            }
        }
        // The status is written to the record first, then announced; result is non-null here
        // because the switch assigns it on every path.
        SentMessageReceiver.saveMessageStatus(messageId, result);
        SentMessageReceiver.sendResultBroadcast(messageId, requestTime, result);

        if (showMessage && result.equals(RecipientType.FAILURE)) {
            showSendFailure(messageId, requestTime, resultCode);
        }

    }

    /**
     * Sends the message id and status value under an action equal to this class's name, but only
     * when requestTime equals the id of the conversation currently open; otherwise nothing is
     * broadcast.
     */
    public static void sendResultBroadcast(long messageId, long requestTime, RecipientType result) {
        Context context = AdsState.getAppContext();

        if (requestTime == AdsState.getOpenConversationId()) {
            Intent broadcastIntent = new Intent(SentMessageReceiver.class.getName());
            broadcastIntent.putExtra(StringDecoder.decode(-24961071262372L), messageId);
            broadcastIntent.putExtra(StringDecoder.decode(-24973956164260L), result.value());
            context.sendBroadcast(broadcastIntent);
        }
    }

    /**
     * Takes the recipient label from the category: mimeType when set, else title. A null mimeType
     * with a title equal to one fixed value switches to the names from
     * MessageUtils.getRecipientNames. Radio-off and code 225 produce texts that include the label,
     * and a never-allowed short code gives a text without it. Any other code, e.g.
     * RESULT_ERROR_NO_SERVICE, falls back to the generic sendFailed text.
     */
    public static String buildNotificationText(Task message, int errorCode) {
        Context context = AdsState.getAppContext();
        String recipientName = message.category.mimeType != null ? message.category.mimeType : message.category.title;
        if (message.category.mimeType == null &&
                StringDecoder.decode(-24948186360484L).equals(message.category.title)) {
            recipientName = MessageUtils.getRecipientNames(message.category.id);
        }
        if (errorCode == SmsManager.RESULT_ERROR_RADIO_OFF) {
            return context.getString(StringRes.sendFailedRadioOff, recipientName);
        } else if (errorCode == SmsManager.RESULT_ERROR_SHORT_CODE_NEVER_ALLOWED) {
            return context.getString(StringRes.sendFailedNotAllowed);
        } else if (errorCode == 225) {
            return context.getString(StringRes.sendFailedServiceDenied, recipientName);
        }
        return context.getString(StringRes.sendFailed, recipientName);
    }

    /**
     * When the conversation is open, the failure screen starts 1.8 seconds later on a one-thread
     * scheduler. Calling shutdown right after scheduling still lets that delayed task run, since
     * ScheduledThreadPoolExecutor runs already-delayed tasks after shutdown by default, and
     * afterwards lets the thread end.
     */
    private void showSendFailure(final long messageId, final long requestTime, final int errorCode) {
        final Context context = AdsState.getAppContext();

        if (requestTime == AdsState.getOpenConversationId()) {
            ScheduledExecutorService delay = Executors.newScheduledThreadPool(1);
            delay.schedule(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(context, SendingFailedActivity.class);

                    intent.putExtra(StringDecoder.decode(-24265286560420L), messageId);
                    intent.putExtra(StringDecoder.decode(-24278171462308L), errorCode);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    vibrate();
                }
            }, 1800, TimeUnit.MILLISECONDS);
            delay.shutdown();
        } else {
            // Only the category's mimeType, title and id columns are requested, which are the
            // category fields buildNotificationText reads.
            MessageQuery messageQuery = new MessageQuery();
            messageQuery.id = messageId;
            messageQuery.conversationQuery = new ConversationQuery();
            messageQuery.conversationQuery.columns = new ArrayList<>();
            messageQuery.conversationQuery.columns.add(MediaItemDao.Properties2.mimeType.columnName);
            messageQuery.conversationQuery.columns.add(MediaItemDao.Properties2.title.columnName);
            messageQuery.conversationQuery.columns.add(MediaItemDao.Properties2.id.columnName);
            Collection<Task> notes = RecordDao.getInstance().queryRecords(messageQuery);
            // If the message record is not found, nothing is shown and there is no vibration.
            if (notes.isEmpty()) return;
            Task post = notes.iterator().next();
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(StringDecoder.decode(-24699078257316L));

            NotificationCompat.Builder b = new NotificationCompat.Builder(context);
            b.setSmallIcon(DrawableRes.notificationIcon);
            // 2 is NotificationCompat.PRIORITY_MAX, which applies on releases without notification
            // channels.
            b.setPriority(2);
            b.setAutoCancel(true);

            String notificationText = buildNotificationText(post, errorCode);

            b.setTicker(notificationText);
            b.setContentTitle(context.getString(StringRes.sendFailedTitle));
            b.setContentText(notificationText);

            MessageNotificationActivity.createChannel();
            b.setChannelId(StringDecoder.decode(-24754912832164L));

            // A random id gives each failure its own notification; the same id travels in the
            // action intent together with the message id.
            int notificationId = new Random().nextInt();

            Intent intent = new Intent(context, ConversationActivity.class);
            intent.putExtra(StringDecoder.decode(-24784977603236L), post.id);
            intent.putExtra(StringDecoder.decode(-24797862505124L), post.version);
            intent.putExtra(StringDecoder.decode(-24819337341604L), true);

            // Random request codes keep these PendingIntents distinct, because intents that differ
            // only in extras would otherwise match one existing PendingIntent; FLAG_IMMUTABLE is
            // required from Android 12.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context,
                    new Random().nextInt(1600000000),
                    intent,
                    PendingIntent.FLAG_IMMUTABLE);

            b.setContentIntent(pendingIntent);

            Intent deleteIntent = new Intent(context, MessageNotificationReceiver.class);
            deleteIntent.setAction(StringDecoder.decode(-24832222243492L));
            deleteIntent.putExtra(StringDecoder.decode(-24862287014564L), messageId);
            deleteIntent.putExtra(StringDecoder.decode(-24875171916452L), notificationId);

            PendingIntent deletePI = PendingIntent.getBroadcast(
                    context,
                    new Random().nextInt(1600000000),
                    deleteIntent,
                    PendingIntent.FLAG_IMMUTABLE);

            b.addAction(DrawableRes.actionIcon, context.getString(StringRes.actionLabel), deletePI);
            notificationManager.notify(notificationId, b.build());

            vibrate();
        }
    }

    /**
     * Persists the status value as the label of the record with this id, through a Task that
     * carries only those two fields.
     */
    public static void saveMessageStatus(long id, RecipientType status) {
        Task note = new Task();
        note.id = id;
        note.label = status.value();
        RecordDao.getInstance().updateDescription(note);
    }

    private void vibrate() {
        Vibrator v = (Vibrator) AdsState.getAppContext().getSystemService(
                StringDecoder.decode(-24900941720228L));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // Waveform timings alternate off and on, starting with off: wait 180 ms, buzz 450
                // ms, wait 180 ms, buzz 450 ms, 1260 ms in all. A repeat index of -1 plays the
                // pattern once.
                long pattern[] = new long[]{180, 450, 180, 450};
                VibrationEffect effect = VibrationEffect.createWaveform(pattern, -1);
                v.vibrate(effect);
            } catch (NullPointerException e) {
                log.warn(StringDecoder.decode(-24939596425892L), e);
            } catch (Exception e) {
                log.error(StringDecoder.decode(-24943891393188L), e);
            }
        } else {
            long pattern[] = new long[]{180, 450, 180, 450};
            v.vibrate(pattern, -1);
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Executor executor = MessageUtils.getExecutor();
        // The result code is read on the main thread during onReceive, because it belongs to the
        // broadcast being delivered and not to the executor thread that runs later.
        final int resultCode = getResultCode();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // WakeLockUtil.acquire2 and release bracket the work. Release sits in finally, so
                // it runs even when handleResult throws, and any exception is only logged.
                WakeLockUtil.acquire2(context);

                try {
                    handleResult(intent, context, resultCode);
                } catch (Exception e) {
                    log.error(StringDecoder.decode(-25016905837220L), e);
                } finally {
                    WakeLockUtil.release();
                }
            }
        });
    }
}
