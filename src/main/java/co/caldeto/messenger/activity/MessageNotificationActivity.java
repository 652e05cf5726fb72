/*
 * Handles two notification actions in an activity that has no screen of its own. onCreate compares
 * the intent action with two decoded constants and calls sendReply for an inline reply or
 * handleDownload for a pending MMS download. sendReply reads the typed text through RemoteInput,
 * stores an outgoing record, sends it as MMS or as one or more SMS, then disables and hides the
 * replied message and posts a short confirmation. handleDownload looks up the message record and
 * its first linked row, then hands the download to SmsManager on Lollipop and later, or fetches
 * and parses the PDU on a background executor on older versions. showResultNotification and
 * showErrorScreen report outcomes and finish the activity.
 */
package co.caldeto.messenger.activity;

import types.ConversationKind;
import types.RecipientType;
import types.RecordState;

import pdu.PduMessage;
import pdu.PduParser;
import pdu.ReadReport;

import app.db.entity.MediaItem;
import app.db.entity.MediaItemDao;
import app.db.entity.Note2;
import app.db.entity.Note3;
import app.db.entity.PostDao;
import app.db.entity.Task;

import query.ConversationQuery;
import query.MessageQuery;
import query.LinkQuery;
import query.ReadQuery;

import app.res.DrawableRes;
import res.StringRes;

import app.util.AppUtils;
import app.util.MessageUtils;

import ads2.AdUnitConfig;
import ads2.AdsState;

import app.mms.MessageNotifier;
import app.mms.MmsReceiver;

import app.store.EntryDao;
import app.store.ItemDao;
import app.store.LinkDao;
import app.store.RecordDao;

import strings.StringDecoder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.RemoteInput;

import co.caldeto.messenger.provider.MmsFileProvider;
import co.caldeto.messenger.receiver.MessageNotificationReceiver;
import co.caldeto.messenger.receiver.MmsDownloadReceiver;
import co.caldeto.messenger.receiver.SentMessageReceiver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MessageNotificationActivity extends AppThemeActivity {

    static org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(StringDecoder.decode(-23075580619428L));

    /**
     * On Android O and later this registers a high-importance channel with vibration and lights
     * turned off; below O it does nothing because channels do not exist there. Creating a channel
     * whose ID already exists is accepted by NotificationManager, so showResultNotification can
     * call this before every notice. It takes the application context from AdsState, which is why
     * it can be static.
     */
    public static void createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Context context = AdsState.getAppContext();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(-22989681273508L));

            NotificationChannel channel = new NotificationChannel(StringDecoder.decode(-23045515848356L),
                    context.getString(StringRes.notification_channel_name), NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(false);
            channel.enableLights(false);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Both ids come from extras and default to -1 when absent. The linked row supplies three
     * values used below: label is the content location passed to the download call, count is
     * forwarded to MmsDownloadReceiver, and author receives the acknowledgement on the
     * pre-Lollipop path. Failures before the download starts update the stored rows to FAILED
     * where rows exist, and show a notice or an error screen.
     */
    private void handleDownload(Intent intent) {
        final long id = intent.getLongExtra(StringDecoder.decode(-22633198987940L), -1);
        intent.getLongExtra(StringDecoder.decode(-22646083889828L), -1);
        int notificationId = intent.getIntExtra(StringDecoder.decode(-22667558726308L), -1);

        // Blocked is checked before availability, so a download that is both blocked and
        // unavailable shows the blocked screen.
        if (AppUtils.isMmsDownloadBlocked()) {
            showErrorScreen(StringRes.mms_download_blocked_title, StringRes.mms_download_blocked_message);
            return;
        }

        if (!AppUtils.isMmsDownloadAvailable()) {
            showErrorScreen(StringRes.mms_download_unavailable_title, StringRes.mms_download_unavailable_message);
            return;
        }
        // One Random serves both the cache file name and the broadcast request code, so separate
        // downloads are unlikely to share a file or a PendingIntent.
        Random random = new Random();

        // The query is keyed by the message id from the intent and limited to the id column and
        // one text column.
        MessageQuery query = new MessageQuery();
        query.id = id;
        query.columns = new ArrayList<>();
        query.columns.add(PostDao.PostColumns.colId.column);
        query.columns.add(PostDao.PostColumns.colText9.column);
        Collection<Task> rows = RecordDao.getInstance().queryRecords(query);
        // With no matching record there is nothing to mark as failed, so only the failure notice
        // is shown.
        if (rows.isEmpty()) {
            showResultNotification(StringRes.mms_download_failed, notificationId);
            return;
        }

        final Task row = rows.iterator().next();
        LinkQuery readQuery = new LinkQuery();
        readQuery.sourceId = row.id;
        Collection<Note3> readRows = LinkDao.getInstance().query(readQuery);
        if (readRows.isEmpty()) {
            // cannot handle, mark as download error
            row.label = RecipientType.FAILED.value();
            // The record's label becomes FAILED and is written back with updateDescription before
            // the notices change.
            RecordDao.getInstance().updateDescription(row);
            MessageNotificationReceiver.cancelNotification(notificationId);
            showResultNotification(StringRes.mms_download_failed, notificationId);
            return;
        }
        final Note3 readRow = readRows.iterator().next();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // on 5.0+ download with SmsManager

            String fileName = StringDecoder.decode(-22693328530084L) + Math.abs(random.nextLong()) + StringDecoder.decode(-22736278203044L);
            // The same absolute path goes into the URI handed to SmsManager, whose authority is
            // the MmsFileProvider class name, and into the extra for MmsDownloadReceiver, so both
            // refer to one cache file.
            File mmsFile = new File(getCacheDir(), fileName);

            Uri locationUrl = new Uri.Builder()
                    .authority(MmsFileProvider.class.getName())
                    .path(mmsFile.getAbsolutePath())
                    .scheme(StringDecoder.decode(-22757753039524L)).build();

            // The receiver intent carries the file path, the linked row's count and a boolean
            // true; FLAG_IMMUTABLE stops the sender of the broadcast from altering these extras.
            Intent download = new Intent(this, MmsDownloadReceiver.class);
            download.putExtra(StringDecoder.decode(-22792112777892L), mmsFile.getAbsolutePath());
            download.putExtra(StringDecoder.decode(-22809292647076L), readRow.count);
            download.putExtra(StringDecoder.decode(-22822177548964L), true);
            PendingIntent downloadedIntent = PendingIntent.getBroadcast(this, random.nextInt(), download, PendingIntent.FLAG_IMMUTABLE);
            // The SmsManager is chosen by the record's link value, the field sendReply fills with
            // the SIM id. If none is returned, both the linked row (summary) and the record
            // (label) are marked FAILED.
            SmsManager smsManager = MessageUtils.getSmsManager(row.link);
            if (smsManager != null) {
                // downloadMultimediaMessage returns at once and reports completion later through
                // downloadedIntent, so the notice here only says the download is in progress.
                smsManager.downloadMultimediaMessage(this, readRow.label, locationUrl, null, downloadedIntent);

                showResultNotification(StringRes.mms_downloading, notificationId);
            } else {
                readRow.summary = RecipientType.FAILED.value();
                LinkDao.getInstance().updateLink(readRow);
                row.label = RecipientType.FAILED.value();
                RecordDao.getInstance().updateDescription(row);

                showResultNotification(StringRes.mms_download_failed, notificationId);
            }

        } else {
            // showResultNotification finishes the activity right away, so the background task
            // below runs after finish has been requested and works only with the captured row and
            // readRow.
            showResultNotification(StringRes.mms_downloading, notificationId);

            // older versions: download on a background executor
            MessageUtils.getExecutor().execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        // find APN
                        Map.Entry<byte[], AdUnitConfig> readerEntry = MmsReceiver.findApnEntry(readRow.label);
                        // findApnEntry gives a pair whose key holds the bytes that are parsed
                        // below and whose value is the AdUnitConfig later passed to
                        // sendAcknowledgement; null is treated as a failed download.
                        if (readerEntry == null) {

                            // cannot handle, mark as download error
                            readRow.summary = RecipientType.FAILED.value();
                            LinkDao.getInstance().updateLink(readRow);
                            row.label = RecipientType.FAILED.value();
                            RecordDao.getInstance().updateDescription(row);
                            showResultNotification(StringRes.mms_download_failed, notificationId);
                            return;
                        }
                        // parse the response
                        PduParser parser = new PduParser(readerEntry.getKey());
                        PduMessage genericPdu = parser.parse();
                        if (genericPdu != null && genericPdu instanceof ReadReport) {
                            // a report, not a message body: drop the records

                            LinkDao.getInstance().delete(readRow);
                            RecordDao.getInstance().delete(row);
                            MmsReceiver.handleReadReport((ReadReport) genericPdu);

                            MessageNotificationActivity.this.finish();
                            return;
                        }
                        // store body MMS, setup message notifications, mark as downloaded, send acknowledgement
                        if (MmsReceiver.handleRetrieveResult(genericPdu, row)) {

                            // handleRetrieveResult returning true is the success case, and only
                            // then is the linked row marked COMPLETED.
                            readRow.summary = RecipientType.COMPLETED.value();
                            LinkDao.getInstance().updateLink(readRow);

                            // A record whose category is hidden is still stored and acknowledged,
                            // but it never triggers a message notification.
                            if (!row.category.hidden) {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && MessageUtils.isDefaultSmsApp())) {
                                    // show notifications below KitKat, or when this is the default SMS app
                                    MessageNotifier.showMessageNotifications(row.id);
                                }
                            }

                            // The status code sent back is 129 on this success path and 132 on the
                            // failure path below. Both go to the linked row's author through the
                            // config from findApnEntry.
                            MmsReceiver.sendAcknowledgement(129, readRow.author, readerEntry.getValue());

                            MessageNotificationActivity.this.finish();
                            return;
                        } else {

                            // cannot handle, mark as download error
                            readRow.summary = RecipientType.FAILED.value();
                            LinkDao.getInstance().updateLink(readRow);
                            MmsReceiver.sendAcknowledgement(132, readRow.author, readerEntry.getValue());
                            // mark message as download failed
                            row.label = RecipientType.FAILED.value();
                            RecordDao.getInstance().updateDescription(row);
                            showResultNotification(StringRes.mms_download_failed, notificationId);
                            return;
                        }
                    } catch (Exception ex) {
                        // An exception is only logged. No record is updated and no further notice
                        // is posted from this path.
                        logger.error(StringDecoder.decode(-6694575352484L), ex);
                    }
                }
            });
        }
    }

    /**
     * Replies inline from a message notification. A missing permission grant, absent RemoteInput
     * results or whitespace-only text finish the activity with nothing stored or sent. The
     * conversation row chooses between an MMS send through MessageUtils and an SMS send through
     * SmsManager, which may go to one address or to each recipient in turn. On success it disables
     * and hides the replied message, shows a "reply sent" notice under the original notification
     * id and, 3600 ms later, cancels it and finishes.
     */
    private void sendReply(Intent intent) {
        // only reply when the permission is granted
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, StringDecoder.decode(-22336846244516L)) != PackageManager.PERMISSION_GRANTED) {
            finish();
            return;
        }

        NotificationManagerCompat notificationSender = NotificationManagerCompat.from(this);
        int notificationId = intent.getIntExtra(StringDecoder.decode(-22457105328804L), -1);
        long id = intent.getLongExtra(StringDecoder.decode(-22482875132580L), -1);

        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
        if (remoteInput == null) {
            finish();
            return;
        }
        // get reply text
        CharSequence replyText = remoteInput.getCharSequence(StringDecoder.decode(-22504349969060L));
        // Text that is only whitespace counts as empty.
        if (replyText == null || replyText.toString().trim().isEmpty()) {
            finish();
            return;
        }
        // get msg type and ID
        long msgId = intent.getLongExtra(StringDecoder.decode(-22525824805540L), -1);
        ConversationQuery queryForSMS = new ConversationQuery();
        queryForSMS.id = id;
        Collection<MediaItem> rows = EntryDao.getInstance().queryFiltered(queryForSMS);
        // The first row returned for the conversation id supplies the fields copied into the new
        // message below.
        MediaItem convRow = rows.iterator().next();
        // The SIM id from the extras is stored in the message's link and selects the SmsManager.
        String simId = intent.getStringExtra(StringDecoder.decode(-22538709707428L));
        // The MMS path is taken only when the title equals one decoded constant and mmsAsSms is
        // false. Every other case goes to the SMS branch, including that title when mmsAsSms is
        // set.
        if (StringDecoder.decode(-22555889576612L).equals(convRow.title) && !AdsState.getConfiguration().mmsAsSms) {
            // send the reply as MMS
            Task msg = new Task();
            // version is the conversation id, and description and name are copied from the
            // conversation's mimeType and path. The body text (code) is set only when favorite is
            // false, so otherwise the MMS carries no text.
            msg.version = id;
            msg.description = convRow.mimeType;
            msg.name = convRow.path;
            if (!convRow.favorite) {
                msg.code = replyText.toString();
            }
            msg.color = RecordState.OUTGOING.value();
            msg.label = RecipientType.PENDING.value();
            msg.flagA = false;
            msg.tag = ConversationKind.MMS.value();
            msg.flagD = true;
            msg.flagC = true;
            msg.startTime = new Date();
            msg.link = simId;
            // The byte array built from msg is passed, together with msg, to whichever send call
            // runs next.
            byte[] pduHeaders = MessageUtils.buildMmsPdu(msg);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // use SmsManager to send MMS
                    MessageUtils.sendMms(pduHeaders, msg);
                } else {
                    // Before Lollipop a mobile data connection has to come up first. If it does
                    // not, or the legacy send returns false, the activity finishes without the
                    // confirmation and without disabling the replied message.
                    if (!MmsReceiver.waitForMobileConnection()) {
                        finish();
                        return;
                    }
                    if (!MessageUtils.sendMmsLegacy(pduHeaders, msg)) {
                        AdsState.isDebug();
                        finish();
                        return;
                    }
                }
            } catch (IOException ex) {
                // An IOException from either send is logged and ends the reply, so the replied
                // message keeps its state.
                logger.error(StringDecoder.decode(-22568774478500L), ex);
                finish();
                return;
            }
        } else {
            // send SMS
            Collection<Note2> recipientRows = null;
            // Recipients are loaded only when the title equals a second decoded constant. While
            // recipientRows stays null the reply goes to convRow.path alone; otherwise it goes to
            // each recipient's reference title.
            if (StringDecoder.decode(-22573069445796L).equals(convRow.title)) {
                // get the conversation's recipients
                ReadQuery queryRecipients = new ReadQuery();
                // The recipient lookup is keyed by the conversation row's own id, and its nested
                // conversation query asks only for the id and title columns.
                queryRecipients.id = convRow.id;
                queryRecipients.conversationQuery = new ConversationQuery();
                queryRecipients.conversationQuery.columns = new ArrayList<>();
                queryRecipients.conversationQuery.columns.add(MediaItemDao.Properties2.id.column);
                queryRecipients.conversationQuery.columns.add(MediaItemDao.Properties2.title.column);
                recipientRows = ItemDao.getInstance().findWithLabels(queryRecipients);
            }
            // store to DB
            Task msg = new Task();
            msg.link = simId;
            msg.version = id;
            msg.description = convRow.mimeType;
            msg.name = convRow.path;
            // As in the MMS branch, the stored body is set only when favorite is false. The SMS
            // calls below send replyText directly, so the text is sent either way.
            if (!convRow.favorite) {
                msg.code = replyText.toString();
            }
            msg.color = RecordState.OUTGOING.value();
            msg.label = RecipientType.PENDING.value();
            msg.tag = ConversationKind.SMS.value();
            msg.flagD = true;
            msg.flagC = true;
            msg.startTime = new Date();

            // The record is inserted before sending. msg.id is read only after this point, for the
            // callback extras.
            RecordDao.getInstance().insert(msg);

            // create callback to SentMessageReceiver
            Intent sentMessage = new Intent(this, SentMessageReceiver.class);
            // The callback carries the new message id and the conversation id. A random request
            // code below 1,600,000,000 gives each reply its own PendingIntent instead of one
            // reused with older extras.
            sentMessage.putExtra(StringDecoder.decode(-22585954347684L), msg.id);
            sentMessage.putExtra(StringDecoder.decode(-22598839249572L), id);
            PendingIntent sentMessageCallback = PendingIntent.getBroadcast(this, new Random().nextInt(1600000000), sentMessage,
                    PendingIntent.FLAG_IMMUTABLE);
            // send the SMS
            final SmsManager smsManager = MessageUtils.getSmsManager(simId);
            // With no SmsManager for the SIM, the inserted record is switched to FAILED, nothing
            // is sent, and the replied message keeps its state.
            if (smsManager == null) {
                msg.label = RecipientType.FAILED.value();
                RecordDao.getInstance().updateDescription(msg);
                finish();
                return;
            }
            // divideMessage splits the text into parts that each fit in one SMS. More than one
            // part needs sendMultipartTextMessage.
            final ArrayList<String> smsBodyParts = smsManager.divideMessage(replyText.toString());
            if (smsBodyParts.size() > 1) {
                // send multipart SMS
                ArrayList<PendingIntent> callbacks = new ArrayList<>();
                callbacks.add(PendingIntent.getBroadcast(this, new Random().nextInt(1600000000), sentMessage,
                        PendingIntent.FLAG_IMMUTABLE));
                if (recipientRows != null) {
                    // send to all recipients
                    ScheduledExecutorService delayer = Executors.newScheduledThreadPool(1);
                    int i = 0, delay = 0;
                    for (final Note2 recipient : recipientRows) {
                        final int index = i++;
                        final Collection<Note2> finalRecipientRows = recipientRows;
                        final ArrayList<PendingIntent> finalCallbacks = callbacks;
                        delayer.schedule(new Runnable() {

                            @Override
                            public void run() {
                                if (index == finalRecipientRows.size() - 1) {
                                    smsManager.sendMultipartTextMessage(recipient.reference.title, null,
                                            smsBodyParts, finalCallbacks, null);
                                } else {
                                    smsManager.sendMultipartTextMessage(recipient.reference.title, null,
                                            smsBodyParts, null, null);
                                }
                            }

                        }, delay, TimeUnit.MILLISECONDS);
                        delay += 1800;
                    }
                    // After shutdown, the delayed sends already scheduled still run, because that
                    // is the executor's default policy. No new tasks are accepted, and the thread
                    // ends after the last send.
                    delayer.shutdown();
                } else {
                    // send to sender
                    smsManager.sendMultipartTextMessage(convRow.path, null, smsBodyParts, callbacks, null);
                }
            } else {
                // send singlepart SMS
                if (recipientRows != null) {
                    // send to all recipients
                    ScheduledExecutorService delayer = Executors.newScheduledThreadPool(1);
                    int i = 0, delay = 0;
                    // This follows the same staggered pattern as the multipart case, with
                    // sentMessageCallback attached only to the last recipient's send.
                    for (final Note2 recipient : recipientRows) {
                        final int index = i++;
                        final Collection<Note2> finalRecipientRows = recipientRows;

                        delayer.schedule(new Runnable() {

                            @Override
                            public void run() {
                                if (index == finalRecipientRows.size() - 1) {
                                    smsManager.sendTextMessage(recipient.reference.title, null, replyText.toString(), sentMessageCallback, null);
                                } else {
                                    smsManager.sendTextMessage(recipient.reference.title, null, replyText.toString(), null, null);
                                }
                            }

                        }, delay, TimeUnit.MILLISECONDS);
                        delay += 1800;
                    }
                    delayer.shutdown();
                } else {
                    // A single addressee gets the callback directly, with no delay.
                    smsManager.sendTextMessage(convRow.path, null, replyText.toString(), sentMessageCallback, null);
                }
            }
        }
        // update the replied message
        List<Long> ids = new ArrayList<>();
        // This runs for MMS and SMS replies alike, even while multi-recipient sends are still
        // scheduled. msgId is -1 when the extra was absent.
        ids.add(msgId);
        RecordDao.getInstance().disableByIds(ids);
        RecordDao.getInstance().hideByIds(ids);
        // create new notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        // The confirmation is posted under notificationId, so it replaces the original
        // notification. Its channel id is read from default shared preferences under the
        // conversation id plus a decoded suffix, and is null when nothing is stored there.
        builder.setSmallIcon(DrawableRes.ic_notification);
        builder.setContentText(getString(StringRes.reply_sent));
        builder.setChannelId(PreferenceManager.getDefaultSharedPreferences(this).getString(id + StringDecoder.decode(-22620314086052L), null));
        notificationSender.notify(notificationId, builder.build());

        // new Handler() binds to the main looper because sendReply runs from onCreate. After 3600
        // ms the confirmation, which shares the original id, is cancelled and the activity
        // finishes.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // dismiss the original notification
                MessageNotificationReceiver.cancelNotification(notificationId);
                MessageNotificationActivity.this.finish();
            }
        }, 3600);
    }

    /**
     * Opens NotificationMessageActivity in a new task with the title and message already resolved
     * to strings. A null id leaves that extra out. The current activity finishes right after
     * starting it.
     */
    private void showErrorScreen(Integer titleId, Integer messageId) {
        Intent errorIntent = new Intent(this, NotificationMessageActivity.class);
        if (titleId != null) {
            errorIntent.putExtra(StringDecoder.decode(-22860832254628L), getString(titleId));
        }
        if (messageId != null) {
            errorIntent.putExtra(StringDecoder.decode(-22882307091108L), getString(messageId));
        }
        errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(errorIntent);
        finish();
    }

    /**
     * Replaces the original notification with a short-lived notice. The original is cancelled, and
     * a new notice with a random id shows msgId as both ticker and text. PRIORITY_MAX takes the
     * place of channel importance below O. A one-thread scheduler cancels the notice 3600 ms later
     * through the captured NotificationManager, after this activity has already finished.
     */
    private void showResultNotification(int msgId, int originalNotificationId) {
        MessageNotificationReceiver.cancelNotification(originalNotificationId);
        final NotificationManager notificationManager = (NotificationManager) getSystemService(StringDecoder.decode(-22903781927588L));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(DrawableRes.ic_notification);
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setTicker(getString(msgId));
        builder.setContentText(getString(msgId));
        createChannel();
        builder.setChannelId(StringDecoder.decode(-22959616502436L));

        Notification notification = builder.build();
        final int notifyId = new Random().nextInt();
        notificationManager.notify(notifyId, notification);

        ScheduledExecutorService delayer = Executors.newScheduledThreadPool(1);
        delayer.schedule(new Runnable() {

            @Override
            public void run() {
                notificationManager.cancel(notifyId);
            }

        }, 3600, TimeUnit.MILLISECONDS);
        delayer.shutdown();
        finish();
    }

    /**
     * The action is matched against two decoded constants, and the reply or download path runs;
     * each path calls finish on its normal exits.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (StringDecoder.decode(-22285306636964L).equals(intent.getAction())) {
            // reply to message
            sendReply(intent);
        }
        if (StringDecoder.decode(-22311076440740L).equals(intent.getAction())) {
            // download message
            handleDownload(intent);
        }
    }
}
