/*
 * Receives MMS WAP push broadcasts and handles three kinds of PDU on a worker thread: download
 * notifications, delivery reports and read reports. A notification goes through the sender filter
 * and a duplicate check, then creates a PENDING inbox message plus a PENDING MmsRecord and calls
 * downloadPendingMessages. From Lollipop that method hands each pending record to SmsManager;
 * below Lollipop it fetches the data itself over stored or default APNs, routing first with
 * ensureRoute, then sends a status response over the same APN. Retrieved data goes through
 * storeRetrievedMessage and parseMessage, which fill in body, parts and group thread, apply the
 * keyword filter and then keep or delete the message. Delivery and read reports update the stored
 * message they find through its MMS id, and onReceive must set the context field before handlePush
 * runs.
 */
package kite.receiver;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.webkit.MimeTypeMap;

import androidx.core.content.ContextCompat;

import co.caldeto.messenger.MmsDownloadReceiver;
import co.caldeto.messenger.MmsFileProvider;
import co.caldeto.messenger.SentMessageReceiver;

import core.app.ApnTriple;
import core.app.AppConfig;
import core.dao.ApnDao;
import core.dao.ConversationDao;
import core.dao.MessageDao;
import core.dao.MmsPartDao;
import core.dao.MmsRecordDao;
import core.dao.MmsTextDao;
import app.errors.MmsException;
import core.model.ApnRecord;
import core.model.ColumnSet;
import core.model.Conversation;
import core.model.Message;
import core.model.MessageColumns;
import core.model.MmsPart;
import core.model.MmsRecord;
import core.model.MmsText;
import core.query.ApnQuery;
import core.query.MessageQuery;
import core.query.MmsPartQuery;
import core.query.MmsTextQuery;
import core.query.QueryFilter;
import core.types.DeliveryStatus;
import core.types.MessageState;
import core.types.MessageType;
import core.types.ReadStatus;
import core.types.TransferStatus;
import core.util.AdUtils;
import core.util.ApnUtils;
import core.util.ScreenUtils;
import core.util.WorkTracker;

import lombok.SneakyThrows;

import n.b.b;
import n.b.c;

import org.apache.http.conn.ConnectTimeoutException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class MmsReceiver extends BroadcastReceiver {

    private static b logger = c.a("kite");

    /**
     * Set by onReceive before the worker task is queued and read by handlePush for system services
     * and broadcasts; the static methods use AppConfig.getContext instead.
     */
    private Context context;


    /**
     * Downloads the MMS data from the given url, trying the stored APNs first and
     * then the default APN list. The APN that worked is recorded in the database.
     *
     * @param url the content location of the message.
     * @return a pair of the data and the APN used, or null if
     * the message could not be downloaded at all.
     */
    private static Map.Entry<byte[], ApnTriple> fetchViaApn(String url) {
        // Any exception outside the per-APN tries, such as one from the first query, is logged at
        // the end and the method returns null.
        try {
            ApnQuery apnQuery = new ApnQuery();
            // ordered asks the DAO for APNs sorted by their order field, which the success branch
            // below raises for the APN that worked.
            apnQuery.ordered = true;
            Collection<ApnRecord> apnRecords = ApnDao.getInstance().find(apnQuery);

            if (!apnRecords.isEmpty()) {
                for (ApnRecord apnRecord : apnRecords) {
                    try {
                        ApnTriple apn = new ApnTriple(
                                apnRecord.name,
                                apnRecord.mmsc,
                                apnRecord.proxy,
                                apnRecord.port,
                                apnRecord.apn,
                                apnRecord.type);

                        // A throw from httpRequest, including the unchecked MmsException from
                        // ensureRoute, falls into the empty catch, and the loop tries the next
                        // stored APN.
                        byte[] data = httpRequest(url, apn);
                        // With stored orders 2, 3 and 5, maxOrder is 5: an APN with order 3 that
                        // works becomes 6, while the APN with order 5 is left alone because it
                        // already holds the maximum. A failure in these database calls is caught
                        // like a download failure, so the next APN is tried.
                        int maxOrder = ApnDao.getInstance().getMaxOrder();
                        // Move the working APN to the front of the list.
                        if (apnRecord.order != maxOrder) {
                            apnRecord.order = maxOrder + 1;
                            ApnDao.getInstance().update(apnRecord);
                        }

                        // The APN travels with the data so the caller can send its status response
                        // over the same APN.
                        return new AbstractMap.SimpleEntry<>(data, apn);
                    } catch (Exception ignored) {
                    }

                }
            }

            // Fall back to the default APN list.
            Collection<ApnTriple> apns = ApnUtils.getDefaultApns();
            // i tracks the position so that only the failure of the last default APN is logged;
            // earlier default failures are silent.
            int i = -1;
            for (ApnTriple apn : apns) {
                i++;
                try {
                    byte[] data = httpRequest(url, apn);
                    // A default APN that works is stored with the next order value, so maxOrder 5
                    // gives 6, and later downloads find it among the stored APNs.
                    int nextId = ApnDao.getInstance().getMaxOrder() + 1;

                    // Store the used APN record in the database.
                    ApnRecord record = new ApnRecord();
                    record.name = apn.name;
                    record.mmsc = apn.mmsc;
                    record.proxy = apn.proxy;
                    record.port = apn.port;
                    record.apn = apn.apn;
                    record.type = apn.type;
                    record.order = nextId;
                    ApnDao.getInstance().insert(record);

                    return new AbstractMap.SimpleEntry<>(data, apn);
                } catch (Exception exp) {
                    if(i == apns.size() - 1) {
                        logger.a("", exp);
                    }
                }

            }
        } catch (Exception ignored) {
            logger.a("", ignored);
        }
        // Reached when every stored and default APN failed or an outer exception was logged; the
        // caller then marks both record and message FAILED.
        return null;
    }

    /**
     * Downloads all pending MMS messages on a background thread.
     * From Lollipop on the download is handed to the SmsManager, on older
     * versions the data is fetched directly over the MMS APN.
     */
    public static void downloadPendingMessages() {
        // Up to KitKat the MMS network has to be brought up first.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT && !waitForMmsNetwork()) {
            // The wait runs on the caller's thread before the task is queued, so a caller can be
            // held for up to 30 polls of 900 ms, about 27 s. A false result skips the whole pass
            // and the records stay PENDING.
            return;
        }

        // All pending records are handled in one task. Calling this again while a task is running
        // queues another pass over whatever is still PENDING.
        AdUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // start is paired with finish in the finally block, so the tracker is released
                // even when the loop throws.
                WorkTracker.start();
                try {
                    Context context = AppConfig.getContext();

                    Random random = new Random();
                    MmsPartQuery query = new MmsPartQuery();
                    // Only PENDING records are picked up, so FAILED and SUCCESS records are not
                    // retried by this loop.
                    query.status = TransferStatus.PENDING.value();
                    query.ordered = true;
                    Collection<MmsRecord> pendingRecords = MmsRecordDao.getInstance().find(query);

                    for (MmsRecord record : pendingRecords) {
                        MessageQuery mQuery = new MessageQuery();
                        // On Lollipop and later only the message id and sent date are loaded. On
                        // KitKat and earlier the conversation's address columns are loaded through
                        // a filter.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mQuery.columns = new ArrayList<>();
                            mQuery.columns.add(MessageColumns.Column.ID.column);
                            mQuery.columns.add(MessageColumns.Column.DATE_SENT.column);

                        } else if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                            QueryFilter filter = new QueryFilter();
                            filter.columns = new ArrayList<>();
                            filter.columns.add(ColumnSet.Column.ADDRESS.column);
                            filter.columns.add(ColumnSet.Column.NORMALIZED_ADDRESS.column);
                            mQuery.conversationFilter = filter;
                        }
                        mQuery.messageId = record.messageId;
                        Collection<Message> messageRecords = MessageDao.getInstance().find(mQuery);
                        // A record whose message no longer exists is deleted instead of
                        // downloaded, so it is not picked up again.
                        if (messageRecords.isEmpty()) {

                            MmsRecordDao.getInstance().delete(record);
                            continue;
                        }

                        final Message message = messageRecords.iterator().next();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // A random cache file per download keeps downloads from writing to the
                            // same file.
                            String fileName = "download." + Math.abs(random.nextLong()) + ".dat";
                            File locationFile = new File(context.getCacheDir(), fileName);

                            // This URI is where SmsManager is told to write the download. Its
                            // authority is MmsFileProvider's class name and its path is the file's
                            // absolute path.
                            Uri locationUri = new Uri.Builder().
                                    authority(MmsFileProvider.class.getName()).
                                    path(locationFile.getAbsolutePath()).
                                    scheme(ContentResolver.SCHEME_CONTENT).build();
                            Intent mmsDownloadIntent = new Intent(context, MmsDownloadReceiver.class);

                            // The receiver gets the file path under "mdf" and the message id under
                            // "mi".
                            mmsDownloadIntent.putExtra("mdf", locationFile.getAbsolutePath());
                            mmsDownloadIntent.putExtra("mi", record.messageId);

                            // PendingIntents with the same request code and an equal intent are
                            // matched regardless of extras, and flags 0 keep the existing one. A
                            // random request code keeps each download's extras separate.
                            PendingIntent mmsDownloadPendingIntent = PendingIntent.getBroadcast(context, random.nextInt(),
                                    mmsDownloadIntent, 0);
                            // The SmsManager is chosen by the message's iccId. When none is
                            // returned the download cannot start, and both rows are marked FAILED
                            // at once.
                            SmsManager smsManager = AdUtils.getSmsManager(message.iccId);
                            if (smsManager != null) {
                                smsManager.downloadMultimediaMessage(
                                        context, record.contentLocation, locationUri, null, mmsDownloadPendingIntent);
                            } else {
                                record.status = TransferStatus.FAILED.value();
                                MmsRecordDao.getInstance().update(record);

                                message.status = TransferStatus.FAILED.value();
                                MessageDao.getInstance().updateStatus(message);
                            }
                            // From Lollipop the result arrives later through the pending
                            // broadcast, so the record is done here and the direct APN path below
                            // is not used.
                            continue;
                        }

                        Map.Entry<byte[], ApnTriple> dataApn = fetchViaApn(record.contentLocation);
                        if (dataApn == null) {
                            record.status = TransferStatus.FAILED.value();
                            MmsRecordDao.getInstance().update(record);

                            message.status = TransferStatus.FAILED.value();
                            MessageDao.getInstance().updateStatus(message);
                            continue;
                        }

                        // Success marks the record SUCCESS, notifies only if the message was kept,
                        // is not silent and the app may handle SMS, then reports status 129 over
                        // the APN that delivered the data.
                        if (storeRetrievedMessage(dataApn.getKey(), message)) {
                            // The record is marked SUCCESS before the response is sent. If
                            // sendEncodedPdu then throws, the outer catch ends the pass, and the
                            // remaining records stay PENDING until the next call.
                            record.status = TransferStatus.SUCCESS.value();
                            MmsRecordDao.getInstance().update(record);

                            // storeRetrievedMessage returns true even when the keyword filter
                            // deleted the message, so this lookup by id keeps blocked messages
                            // from raising a notification.
                            MessageQuery storedQuery = new MessageQuery();
                            storedQuery.messageId = message.id;
                            storedQuery.columns = new ArrayList<>();
                            storedQuery.columns.add(MessageColumns.Column.ID.column);
                            if (!MessageDao.getInstance().find(storedQuery).isEmpty() &&
                                    !message.settings.silent &&
                                    (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ||
                                            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                                                    AdUtils.isDefaultSmsApp()))) {
                                SmsReceiver.showInboxNotification(message.id);
                            }
                            // Status 129: retrieved.
                            sendEncodedPdu(129,
                                    record.transactionId, dataApn.getValue());
                        } else {
                            // storeRetrievedMessage has already marked the message FAILED for an
                            // unparseable or wrong-type PDU, so only the record is updated here.
                            record.status = TransferStatus.FAILED.value();
                            MmsRecordDao.getInstance().update(record);
                            // Status 132: unrecognised.
                            sendEncodedPdu(132,
                                    record.transactionId, dataApn.getValue());
                        }

                    }
                } catch (Exception e) {
                    // Any failure, including one from a DAO query, is logged and ends this pass.
                    logger.a("", e);
                } finally {
                    WorkTracker.finish();
                }
            }
        });


    }


    /**
     * Checks if messages from the given address are blocked, either by an exact
     * number or by one of the configured regular expression patterns.
     * @param address The string representation of the address.
     * @return true with the name to record if the address is blocked, otherwise false.
     */
    public static Map.Entry<Boolean,String> checkSenderFilter(String address) {
        // All three map lookups use the normalized form, so stored keys must be normalized the
        // same way to be found.
        String normalizedAddress = ScreenUtils.normalizeNumber(address);
        // The allow list is checked first and wins: a number that is in both the allowed and the
        // blocked map is not blocked.
        if(AppConfig.getAllowedNumbers().containsKey(normalizedAddress)) {
            return new AbstractMap.SimpleEntry<>(false, null);
        }



        // An exact block returns the name stored for that number, which the caller records and
        // shows in the blocked notification.
        if(AppConfig.getBlockedNumbers().containsKey(normalizedAddress)) {
            String name = AppConfig.getBlockedNumbers().get(normalizedAddress);
            return new AbstractMap.SimpleEntry<>(true, name);
        }

        // A null normalized address skips the pattern check entirely, and so does a number listed
        // as a pattern exception.
        if(normalizedAddress != null && !AppConfig.getPatternExceptions().containsKey(normalizedAddress)) {
            // String.matches needs the whole string to match, so the pattern 1900.* blocks
            // "19005551234" but not "+19005551234". The first matching pattern in key order
            // supplies the name.
            for (String pattern : AppConfig.getBlockedPatterns().keySet()) {
                // Check if the address is matched either before or after normalization.
                if (normalizedAddress.matches(pattern) || address.matches(pattern)) {
                    String name = AppConfig.getBlockedPatterns().get(pattern);
                    return new AbstractMap.SimpleEntry<>(true, name);
                }
            }
        }

        return new AbstractMap.SimpleEntry<>(false, null);
    }



    @Override
    public void onReceive(final Context context, final Intent intent) {
        // WAP_PUSH_DELIVER is handled on every version. WAP_PUSH_RECEIVED is handled only below
        // KitKat, which has no separate deliver broadcast for the default SMS app.
        if (intent.getAction().equals(Telephony.Sms.Intents.WAP_PUSH_DELIVER_ACTION) ||
                (intent.getAction().equals(Telephony.Sms.Intents.WAP_PUSH_RECEIVED_ACTION) &&
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)) {
            // abortBroadcast stops an ordered broadcast from reaching lower-priority receivers. It
            // is called here because it has effect only within onReceive.
            abortBroadcast();

            // handlePush reads this field on the worker thread, so it has to be set before the
            // task is queued.
            this.context = context;

            // Handle the PDU on a separate thread to keep the main thread free.
            AdUtils.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    WorkTracker.start();
                    try {
                        handlePush(intent);
                    } catch (MmsException e) {
                        logger.a("", e);
                    } catch (SecurityException e) {
                        logger.a("", e);
                    } catch (RuntimeException e) {
                        // A RuntimeException caused by a connection timeout goes to logger.b; all
                        // other failures go to logger.a.
                        if (e.getCause() instanceof ConnectTimeoutException) {
                            logger.b("", e);
                        } else {
                            logger.a("", e);
                        }
                    } catch (Exception e) {
                        logger.a("", e);
                    } finally {
                        WorkTracker.finish();
                    }
                }
            });
        }

    }

    private static int resolveHostToInt(String address) throws UnknownHostException {
        byte[] addr = InetAddress.getByName(address).getAddress();
        return ((addr[3] & 0xFF) << 24) |
                ((addr[2] & 0xFF) << 16) |
                ((addr[1] & 0xFF) << 8) |
                (addr[0] & 0xFF);
    }

    /**
     * Dispatches on the PDU type number, and each case casts the parsed PDU to the class whose
     * fields it reads.
     */
    private void handlePush(Intent intent) {
        // A null subscription id leaves message.iccId unset below.
        Integer subId = SmsReceiver.getSubscriptionId2(intent.getExtras());

        byte[] data = intent.getByteArrayExtra("data");
        j.i.f.f_2 pdu = new j.i.f.n_2(data).a();
        // A push that does not parse gives null and is dropped without leaving any row.
        if (pdu == null) {
            return;
        }

        switch (pdu.b()) {
            // Notification
            case 130:
                j.i.f.h_2 ind = (j.i.f.h_2) pdu;
                String address = getSenderAddress(pdu);
                // The content location is the key for the duplicate check below and the url the
                // download later fetches.
                String contentLocation = new String(ind.d(),
                        Charset.forName("UTF-8"));

                // Apply the blocking filter.
                Map.Entry<Boolean,String> senderFilterResult = checkSenderFilter(address);
                // A blocked sender gets no message row and no MmsRecord, so nothing is downloaded.
                // Only the block log entry with an empty body and the blocked notification remain.
                if (senderFilterResult.getKey()) {
                    String name = senderFilterResult.getValue();

                    SmsReceiver.recordMessage(address, name,"");
                    SmsReceiver.showBlockedNotification(name,address);
                    return;
                }

                // Ignore notifications for a content location that is already known.
                MmsPartQuery mmsPartQuery = new MmsPartQuery();
                mmsPartQuery.contentLocation = contentLocation;
                Collection<MmsRecord> existingRecords = MmsRecordDao.getInstance().find(mmsPartQuery);
                if (!existingRecords.isEmpty()) {
                    return;
                }

                // A null address becomes "" for the conversation address, while the normalized
                // form is still taken from the raw value.
                String conversationAddress = address == null ? "" : address;
                String normalizedConversationAddress = ScreenUtils.normalizeNumber(address);

                Conversation conversation = SmsReceiver.findOrCreateConversation(conversationAddress, normalizedConversationAddress);

                // The message starts empty and PENDING in the inbox. storeRetrievedMessage fills
                // in body, parts and final status once the data is downloaded.
                Message message = new Message();
                message.threadId = conversation.threadId;
                message.normalizedAddress = conversation.normalizedAddress;
                message.name = conversation.name;
                message.body = "";
                message.box = MessageState.INBOX.value();
                message.status = TransferStatus.PENDING.value();
                message.type = MessageType.MMS.value();
                message.date = new Date();

                // The iccId is copied from the active subscription whose id equals subId. This
                // needs Lollipop MR1 for SubscriptionManager and the READ_PHONE_STATE permission;
                // otherwise it stays unset. From Lollipop it selects the SmsManager for the
                // download.
                if(subId != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1  && ContextCompat.checkSelfPermission(AppConfig.getContext(),
                        Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                    SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                    for(SubscriptionInfo subInfo: subscriptionManager.getActiveSubscriptionInfoList()) {
                        if(subInfo.getSubscriptionId() == subId) {
                            message.iccId = subInfo.getIccId();
                        }
                    }
                }

                // The message is inserted first because the MmsRecord below stores message.id,
                // read after the insert, as its link.
                MessageDao.getInstance().insert(message);

                MmsRecord mmsRecord = new MmsRecord();
                mmsRecord.messageId = message.id;
                mmsRecord.contentLocation = contentLocation;
                // The transaction id is kept so the status response after the download can name
                // this transaction.
                mmsRecord.transactionId = new String(ind.e(),
                        Charset.forName("UTF-8"));
                mmsRecord.status = TransferStatus.PENDING.value();
                MmsRecordDao.getInstance().insert(mmsRecord);

                // Every PENDING record is processed, not only the one just inserted. Below KitKat
                // this call also blocks this worker thread while it waits for the MMS network.
                downloadPendingMessages();

                // No notification for muted conversations or during a call, and from KitKat none
                // unless the app is the default SMS app.
                if (!conversation.muted && (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ||
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                            AdUtils.isDefaultSmsApp())) && !ScreenUtils.isInCall()) {
                    // For the own thread no inbox notification is shown. SentMessageReceiver is
                    // told instead, with "pns" in normal ringer mode, "pv" in vibrate mode and
                    // neither in silent mode.
                    if (message.threadId == AppConfig.getOwnThreadId()) {
                        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        int ringerMode = audioManager.getRingerMode();

                        Intent sentIntent = new Intent(SentMessageReceiver.class.getName());
                        sentIntent.putExtra("mi", message.id);
                        sentIntent.putExtra("amtc", true);
                        switch (ringerMode) {
                            case AudioManager.RINGER_MODE_NORMAL:
                                sentIntent.putExtra("pns", true);
                                break;
                            case AudioManager.RINGER_MODE_VIBRATE:
                                sentIntent.putExtra("pv", true);
                                break;
                        }
                        context.sendBroadcast(sentIntent);
                    } else {
                        int notificationId = SmsReceiver.showInboxNotification(message.id);
                        // The notification id is saved under the message id followed by "mdni", so
                        // message 42 uses "42mdni". commit writes synchronously, which this worker
                        // thread can afford.
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(message.id+"mdni", notificationId).commit();
                    }

                }
                break;
            // Delivery report
            case 134:
                try {
                    // The id in the report is matched against the MMS id stored with sent
                    // messages; a report for an unknown id returns early.
                    j.i.f.d deliveryInd = (j.i.f.d)pdu;
                    String messageId = new String(deliveryInd.d(), Charset.forName("UTF-8"));
                    MmsTextQuery mmsTextQuery = new MmsTextQuery();
                    mmsTextQuery.mmsId = messageId;
                    Collection<MmsText> mmsTextRecords = MmsTextDao.getInstance().find(mmsTextQuery);
                    if(mmsTextRecords.isEmpty()) {
                        return;
                    }

                    MmsText mmsText = mmsTextRecords.iterator().next();

                    int status = deliveryInd.e();
                    // FAILED is the default, so any status not listed below, such as 131, is
                    // recorded as a failed delivery.
                    DeliveryStatus deliveryStatus = DeliveryStatus.FAILED;
                    if(status == 129) {
                        deliveryStatus  = DeliveryStatus.DELIVERED;
                    } else if(status == 134) {
                        deliveryStatus = DeliveryStatus.FORWARDED;
                    } else if(status == 130) {
                        deliveryStatus = DeliveryStatus.REJECTED;
                    } else if(status == 135) {
                        deliveryStatus = DeliveryStatus.UNREACHABLE;
                    }

                    MessageQuery messageQuery = new MessageQuery();
                    messageQuery.messageId = mmsText.messageId;
                    messageQuery.columns = new ArrayList<>();
                    messageQuery.columns.add(MessageColumns.Column.ID.column);
                    messageQuery.columns.add(MessageColumns.Column.THREAD_ID.column);

                    Collection<Message> messageRecords = MessageDao.getInstance().find(messageQuery);
                    // If the message row is gone, next throws NoSuchElementException, which the
                    // catch below logs, and nothing is updated.
                    Message message = messageRecords.iterator().next();
                    message.deliveryStatus = deliveryStatus.value();
                    message.deliveryDate = new Date();
                    MessageDao.getInstance().updateDelivery(message);

                    // Only messages in the own thread trigger the broadcast to
                    // SentMessageReceiver.
                    if(message.threadId == AppConfig.getOwnThreadId()) {
                        Intent sentIntent = new Intent(SentMessageReceiver.class.getName());
                        sentIntent.putExtra("mi", message.id);
                        sentIntent.putExtra("rmfc", true);
                        sentIntent.putExtra("amtc", true);

                        context.sendBroadcast(sentIntent);
                    }
                } catch (Exception e) {
                    logger.a("", e);
                }
                break;
            // Read report
            case 136:
                try {
                    j.i.f.r readOrigInd = (j.i.f.r)pdu;
                    String messageId = new String(readOrigInd.d(), Charset.forName("UTF-8"));
                    MmsTextQuery mmsTextQuery = new MmsTextQuery();
                    mmsTextQuery.mmsId = messageId;
                    Collection<MmsText> mmsTextRecords = MmsTextDao.getInstance().find(mmsTextQuery);

                    // Unlike the delivery case there is no empty check here: an unknown MMS id
                    // makes next throw, and the catch logs it.
                    MmsText mmsText = mmsTextRecords.iterator().next();

                    int status = readOrigInd.e();
                    // Only 128 and 129 set a read status. Any other value leaves it null, so
                    // code() throws below and the catch logs it without saving anything.
                    ReadStatus readStatus = null;
                    if(status == 128) {
                        readStatus = ReadStatus.READ;
                    } else if(status == 129) {
                        readStatus = ReadStatus.DELETED_WITHOUT_BEING_READ;
                    }
                    mmsText.readStatus = readStatus.code();
                    mmsText.readDate = new Date();

                    MmsTextDao.getInstance().update(mmsText);

                    MessageQuery messageQuery = new MessageQuery();
                    messageQuery.messageId = mmsText.messageId;
                    messageQuery.columns = new ArrayList<>();
                    messageQuery.columns.add(MessageColumns.Column.ID.column);
                    messageQuery.columns.add(MessageColumns.Column.THREAD_ID.column);
                    messageQuery.columns.add(MessageColumns.Column.MESSAGE_TYPE.column);
                    messageQuery.columns.add(MessageColumns.Column.DELIVERY_STATUS.column);

                    Collection<Message> messageRecords = MessageDao.getInstance().find(messageQuery);
                    Message message = messageRecords.iterator().next();
                    // A read report implies the message arrived, so a missing delivery status
                    // becomes DELIVERED, dated now unless a date is already set. An existing
                    // delivery status is kept.
                    if(message.deliveryStatus == null) {
                        message.deliveryStatus = DeliveryStatus.DELIVERED.value();
                        if(message.deliveryDate ==null) {
                            message.deliveryDate = new Date();
                        }
                        MessageDao.getInstance().updateDelivery(message);
                    }

                    if(message.threadId == AppConfig.getOwnThreadId()) {
                        Intent sentIntent = new Intent(SentMessageReceiver.class.getName());
                        sentIntent.putExtra("mi", message.id);
                        sentIntent.putExtra("rmfc", true);
                        sentIntent.putExtra("amtc", true);

                        context.sendBroadcast(sentIntent);
                    }
                } catch (Exception e) {
                    logger.a("", e);
                }
                break;

            default:
                // Any other PDU type is only logged.
                logger.a("runrp");
                break;
        }
    }

    /**
     * Returns false when the connectivity service or the MMS network info is missing, or when
     * reading the setting throws.
     */
    public static boolean waitForMmsNetwork() {
        ConnectivityManager cm = (ConnectivityManager) AppConfig.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm == null) {
            return false;
        }
        int enableMms;
        try {
            enableMms = ScreenUtils.getSettingInt(
                    cm, 0, "enableMMS");
            NetworkInfo ni =
                    cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_MMS);
            if (ni == null) {
                return false;
            }
            boolean connected = ni.isConnected();

            // Wait for the MMS network to connect.
            try {
                // Polls the same NetworkInfo up to 30 times, 900 ms apart, and stops as soon as it
                // reports connected. An interrupt ends the wait early, and the result is still
                // computed.
                for (int i = 0; i < 30; i++) {
                    if (!connected) {
                        Thread.sleep(900);
                    } else break;
                    connected = ni.isConnected();
                }
            } catch (InterruptedException ignored) {
            }

        } catch (Exception ex) {
            logger.a("", ex);
            return false;
        }
        // The result comes from the enableMMS value: 0 or 1 give true, and any other value gives
        // false.
        return enableMms == 0 || enableMms == 1;
    }

    private static void ensureRoute(String url, ApnTriple apn) {
        Context context = AppConfig.getContext();
        // Routes are requested only below Lollipop; from Lollipop the method returns at once.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // With a numeric proxy the route goes to the proxy, otherwise to the url's host. A null
        // url therefore passes only when the proxy is an IP address.
        if(ApnUtils.isIpAddress(apn.proxy) ) {
            String apnAddress = apn.proxy;
            int inetAddress;
            try {
                inetAddress = resolveHostToInt(apnAddress);
            } catch (UnknownHostException e1) {
                // Every failure is raised as MmsException, which is unchecked because this method
                // declares no throws. fetchViaApn treats it as a failed APN.
                throw new MmsException(e1);
            }
            if (!requestRouteToHost(cm, ConnectivityManager.TYPE_MOBILE_MMS, inetAddress)) {
                throw new MmsException();
            }
        } else {
            if (url == null) {
                throw new MmsException();
            }
            Uri contentLocation = Uri.parse(url);
            String inetAddressStr = contentLocation.getHost();
            int inetAddress;
            try {
                inetAddress = resolveHostToInt(inetAddressStr);
            } catch (UnknownHostException e1) {
                throw new MmsException(e1);
            }
            if (!requestRouteToHost(cm, ConnectivityManager.TYPE_MOBILE_MMS, inetAddress)) {
                throw new MmsException();
            }
        }
    }


    /**
     * Retrieves the origination address of a MMS message including the check if it is empty.
     * @param pdu the message to retrieve the origination from.
     * @return the origination address, otherwise an empty string.
     */
    private static String getSenderAddress(j.i.f.f_2 pdu) {
        // A missing sender yields "" instead of null; a present value is returned as c() gives it.
        j.i.f.e_2 encodedStringValue = pdu.a();
        if(encodedStringValue == null) {
            return "";
        }
        return encodedStringValue.c();
    }

    /**
     * Sends a notification response with the given status for the given transaction.
     *
     * @param messageType the status to report.
     * @param encodedPdu  the transaction id.
     * @param apn         the APN to send over.
     */
    private static void sendEncodedPdu(int messageType, String encodedPdu, ApnTriple apn)
            throws MmsException, IOException, URISyntaxException {
        Context context = AppConfig.getContext();
        // Despite the parameter names, messageType carries the status and encodedPdu the
        // transaction id; both go into encodePdu.
        byte[] buffer = encodePdu(messageType, encodedPdu);

        // The route is requested to the APN's MMSC, which is where this response is sent.
        ensureRoute(apn.mmsc, apn);
        // The buffer goes out with the MMSC url and the APN's proxy and port. httpRequest makes
        // the same call with a null body and 2 in place of 1.
        j.i.g.a.a(context, -1L, apn.mmsc, buffer, 1,
                apn.proxy, apn.port);

    }

    /**
     * Downloads the data at the given url over the given APN.
     */
    private static byte[] httpRequest(String url, ApnTriple apn) throws IOException {
        Context context = AppConfig.getContext();

        // Below Lollipop routing must come before the request, so a routing failure throws
        // MmsException before any data moves.
        ensureRoute(url, apn);

        return j.i.g.a.a(context,
                -1L, url, null,2,
                apn.proxy, apn.port);
    }

    /**
     * Found by reflection, so a ConnectivityManager without requestRouteToHost(int, int) makes
     * getMethod throw. That and any invoke failure are logged and reported as false, which
     * ensureRoute turns into MmsException.
     */
    public static boolean requestRouteToHost(ConnectivityManager connectivityManager,
                                             int networkType, int mmsProxy) {
        try {
            Method routeToHost =
                    connectivityManager.getClass().getMethod(
                            "requestRouteToHost", int.class, int.class);
            return (boolean) routeToHost.invoke(
                    connectivityManager, networkType, mmsProxy);
        } catch (Exception exp) {
            logger.a("", exp);
        }
        return false;
    }

    /**
     * Marked for Lollipop because sendMultimediaMessage exists only from that level, so callers
     * must check the version.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void sendMmsPdu(int messageType, String encodedPdu, String fromAddress)
            throws MmsException, IOException {
        Context context = AppConfig.getContext();
        byte[] buffer = encodePdu(messageType, encodedPdu);

        Random random = new Random();

        // The PDU is handed over as a file: written to a random cache file and exposed through a
        // content URI with MmsFileProvider's class name as authority.
        String fileName = "send." + String.valueOf(Math.abs(random.nextLong())) + ".dat";
        File locationFile = new File(context.getCacheDir(), fileName);

        Uri locationUri = new Uri.Builder().
                authority(MmsFileProvider.class.getName()).
                path(locationFile.getAbsolutePath()).
                scheme(ContentResolver.SCHEME_CONTENT).build();

        FileOutputStream fileOutput = null;
        try {
            fileOutput = new FileOutputStream(locationFile);
            // FileOutputStream is unbuffered, so the bytes are in the file when
            // sendMultimediaMessage is called, even though the stream is closed only in finally.
            fileOutput.write(buffer);
            // fromAddress selects the SmsManager the same way iccId does in the download path. No
            // sent intent is passed, so no result is reported back.
            AdUtils.getSmsManager(fromAddress).sendMultimediaMessage(context, locationUri, null, null, null);
        } finally {
            ScreenUtils.closeQuietly(fileOutput);
        }


    }

    private static byte[] encodePdu(int messageType, String encodedPdu) throws j.i.a {
        Context context = AppConfig.getContext();
        // The PDU is built from the fixed value 18, the UTF-8 bytes of the transaction id and the
        // status, then composed to bytes. A null result becomes a RuntimeException, so callers
        // never send an empty buffer.
        j.i.f.i_2 pdu = new j.i.f.i_2(18,
                encodedPdu.getBytes(Charset.forName("UTF-8")), messageType);
        j.i.f.k_2 composer = new j.i.f.k_2(context, pdu);
        byte[] buffer = composer.a();
        if (buffer == null) {
            throw new RuntimeException();
        }
        return buffer;
    }


    /**
     * Parses a multi-media message from a MMS retrieval result.
     *
     * @return the parsed message with its body and parts.
     */
    @SneakyThrows
    public static Message parseMessage(j.i.f.f_2 pdu) {
        // @SneakyThrows lets checked exceptions from parsing and streams propagate without a
        // throws clause, so callers meet them as if they were unchecked.
        Context context = AppConfig.getContext();
        Random random = new Random();
        Message message = new Message();
        // Body and parts are never null in the result. A PDU that is not a j.i.f.g_2 comes back
        // with an empty body and no parts.
        message.body = "";
        Collection<MmsPart> mmsParts = new ArrayList<>();
        message.parts = mmsParts;

        if (pdu instanceof j.i.f.g_2) {
            j.i.f.g_2 retrieveConf = (j.i.f.g_2) pdu;
            ArrayList<Conversation> recipientThreads = null;

            // If the recipient list contains more than one entry,
            // this is a group message so the thread is derived
            // from all recipients except the user's own numbers.
            if (retrieveConf.e() != null && retrieveConf.e().length > 1) {

                String senderAddress = getSenderAddress(retrieveConf);
                String normalizedSenderAddress = ScreenUtils.normalizeNumber(senderAddress);

                // Own numbers come from the "upnm" preference set plus the SIM numbers the system
                // reports. All are normalized so they compare equal to normalized recipients.
                List<String> userNumbers = new ArrayList<>();

                for(String userNumber : PreferenceManager.getDefaultSharedPreferences(context).
                        getStringSet("upnm",new HashSet<String>())) {
                    userNumbers.add(ScreenUtils.normalizeNumber(userNumber));
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    SubscriptionManager subscriptionManager =
                            (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);

                    // Below M the permission is granted at install time, so only M and later need
                    // the runtime check. Without it only the stored numbers are used.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                            context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        for (SubscriptionInfo subInfo : subscriptionManager.getActiveSubscriptionInfoList()) {
                            String userNumber = subInfo.getNumber();
                            if (userNumber != null && !(userNumber.trim().isEmpty())) {
                                userNumbers.add(ScreenUtils.normalizeNumber(userNumber));
                            }
                        }
                    }
                } else {
                    TelephonyManager tManager =
                            (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    String userNumber = tManager.getLine1Number();
                    if (userNumber != null && !(userNumber.trim().isEmpty())) {
                        userNumbers.add(ScreenUtils.normalizeNumber(userNumber));
                    }
                }

                recipientThreads = new ArrayList<>();

                // Null, blank and own numbers are skipped; each remaining recipient's conversation
                // is found or created.
                for (j.i.f.e_2 encodedRecipient : retrieveConf.e()) {
                    if (encodedRecipient == null) {
                        continue;
                    }
                    String recipient = encodedRecipient.c();
                    if (recipient == null || recipient.trim().isEmpty()) {
                        continue;
                    }

                    String normalizedRecipient = ScreenUtils.normalizeNumber(recipient);
                    boolean isUserNumber = false;
                    for (String uNumber : userNumbers) {
                        if (uNumber.equals(normalizedRecipient)) {
                            isUserNumber = true;
                            break;
                        }
                    }

                    if (isUserNumber) {
                        continue;
                    }

                    recipientThreads.add(SmsReceiver.findOrCreateConversation(recipient, normalizedRecipient));

                }
                // With recipients A, the user and B plus sender S, the list holds A and B, S is
                // added, and the thread id is created from those three thread ids. If every
                // recipient was an own number, threadId stays 0 and storeRetrievedMessage keeps
                // the notification's thread.
                if(!recipientThreads.isEmpty()) {
                    recipientThreads.add(SmsReceiver.findOrCreateConversation(senderAddress, normalizedSenderAddress));
                    long[] recipientArray = new long[recipientThreads.size()];
                    int recipientIndex = 0;
                    for(Conversation recipientThread : recipientThreads) {
                        recipientArray[recipientIndex++] = recipientThread.threadId;
                    }
                    message.threadId = AdUtils.createThreadId(recipientArray).threadId;
                }


            } else if (retrieveConf.e() != null && retrieveConf.e().length == 1) {
                // Remember the single recipient as one of the user's own numbers.
                SharedPreferences sharedPref =
                        PreferenceManager.getDefaultSharedPreferences(context);
                // The set from getStringSet must not be modified, so a copy is edited and written
                // back. The number is stored as received and only normalized when the group branch
                // reads it.
                Set<String> userNumbers = new HashSet<>(sharedPref
                        .getStringSet("upnm", new HashSet<String>()));
                String userNumber = retrieveConf.e()[0].c();
                if(userNumber != null && !userNumber.trim().isEmpty()) {
                    userNumbers.add(userNumber);
                }

                sharedPref.edit().putStringSet("upnm", userNumbers).commit();
            }


            j.i.f.j_2 pduBody = retrieveConf.d();
            // Without a body the message keeps any group thread but gets no parts.
            if (pduBody == null) {
                return message;
            }
            for (int partNumber = 0; partNumber < pduBody.a(); partNumber++) {

                j.i.f.o part = pduBody.a(partNumber);
                byte[] data = null;
                ByteArrayOutputStream partOutput = null;
                String contentId = null;
                // The UTF-8 content id becomes the stored part's name.
                if (part.h() != null) {
                    contentId = new String(part.h(),
                            Charset.forName("UTF-8"));
                }

                String contentType = j.i.f.p.a(part);

                // SMIL layout parts are skipped and never stored.
                if ("application/smil".equals(contentType)) {
                    continue;
                }
                data = part.f();

                InputStream inputStream = null;

                // Text parts become the body instead of stored parts, so with several text parts
                // the last one wins.
                if ("text/plain".equals(contentType) || "text/html".equals(contentType)) {
                    message.body = (new j.i.f.e_2(data).c());
                    continue;
                }

                // When j.i.h.b.a returns true for the type, every byte passes through the object
                // from j.i.h.c.a. A missing object or a null output from it aborts the whole parse
                // with a RuntimeException.
                boolean transcodable = j.i.h.b.a(contentType);
                j.i.h.c transcoder = null;
                if (transcodable) {
                    transcoder = j.i.h.c.a(
                            AppConfig.getContext(), contentType);

                    if (transcoder == null) {

                        throw new RuntimeException();
                    }
                }

                try {
                    int read;
                    // Parts without inline data are read from their URI in 8 KB chunks. A part
                    // with neither data nor URI is skipped, and the finally block still runs for
                    // it.
                    if (data == null) {
                        Uri partUri = part.g();
                        if (partUri == null) {
                            continue;
                        }

                        partOutput = new ByteArrayOutputStream();
                        inputStream = AppConfig.getContext().getContentResolver()
                                .openInputStream(partUri);
                        byte[] buffer = new byte[8192];

                        while ((read = inputStream.read(buffer)) != -1) {
                            if (!transcodable) {
                                partOutput.write(buffer, 0, read);
                                continue;
                            }
                            byte[] next = transcoder.a(buffer, read);
                            if (next == null) {

                                throw new RuntimeException();
                            }
                            partOutput.write(next, 0, next.length);

                        }
                        data = partOutput.toByteArray();
                    } else if (transcodable) {
                        data = transcoder.a(data, data.length);
                        if (data == null) {

                            throw new RuntimeException();
                        }
                    }

                    MmsPart mmsPart = new MmsPart();
                    // Without a content id the name is "file", a random long and the extension
                    // MimeTypeMap gives for the type, such as "file123.jpg" for image/jpeg.
                    if(contentId == null) {
                        contentId = "file" + random.nextLong() + "." +
                                MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType);
                    }
                    mmsPart.name = contentId;
                    mmsPart.data = data;

                    // index is the position among stored parts, so skipped parts leave no gap: for
                    // parts smil, text and image, the image gets index 0.
                    mmsPart.index = mmsParts.size();
                    mmsParts.add(mmsPart);
                } catch (IOException exp) {
                    // Read failures become unchecked, so one unreadable part aborts the whole
                    // parse.
                    throw new RuntimeException(exp);
                } finally {
                    // Runs for every part past the SMIL and text checks, whether it was stored,
                    // skipped or failed.
                    ScreenUtils.closeQuietly(partOutput);
                    ScreenUtils.closeQuietly(inputStream);
                    if (transcoder != null) {
                        transcoder.a("");
                    }
                }
            }
        }

        return message;
    }

    /**
     * This method stores a retrieved multi-media message including all of its parts.
     *
     * @param data    the data to be stored.
     * @param message the message for which the files should be stored.
     * @return true if the message was successfully stored, otherwise false.
     */
    public static boolean storeRetrievedMessage(byte[] data, Message message) {
        j.i.f.f_2 pdu = new j.i.f.n_2(data).a();

        // Anything but a retrieve confirmation marks the download as failed.
        if (pdu == null || pdu.b() != 132) {
            // Only the message is marked FAILED here; the caller updates the MmsRecord.
            message.status = TransferStatus.FAILED.value();
            MessageDao.getInstance().updateStatus(message);
            return false;

        }

        Message newMessage = parseMessage(pdu);
        message.status = TransferStatus.SUCCESS.value();
        // Status, read flag, body, parts and date are replaced by the downloaded content. The date
        // becomes the time of storage, not of sending.
        message.read = false;
        message.body = newMessage.body;
        message.parts = newMessage.parts;

        message.date = new Date();
        long threadId = newMessage.threadId;
        // A nonzero thread id from a group message moves the message into the group thread; 0
        // keeps the sender's thread.
        if(threadId != 0) {
            message.threadId = threadId;
        }

        // Parts are linked to the message only here, because parseMessage creates them without an
        // id.
        for(MmsPart mmsPart :message.parts) {
            mmsPart.messageId = message.id;
        }

        String lcBody = "";
        if (message != null) {
            // Only the body is lowercased. Keywords are compared as stored, so only lowercase
            // keyword entries can match.
            lcBody = message.body.toLowerCase(Locale.CANADA);
        }

        // The message is blocked if it contains all keywords of any keyword entry.
        boolean match = false;
        // Each entry needs all of its keywords, and any one matching entry blocks. For entry
        // [free, prize] and body "you won a free prize", non-strict mode finds "free " and "
        // prize" and matches. "free prize" alone also matches, but a body that is just "free" has
        // no space and does not.
        for (String[] keywordEntry : AppConfig.getBlockedKeywords()) {
            boolean allMatch = true;
            for (String keyword : keywordEntry) {
                // Strict mode is a plain substring search, so "free" also matches inside
                // "freedom".
                if(ScreenUtils.isStrictMatch()) {
                    if (!lcBody.contains((keyword))) {
                        allMatch = false;
                        break;
                    }
                } else if (!(lcBody.contains(keyword + " ") || lcBody.contains(" " + keyword))) {
                    allMatch = false;
                    break;
                }
            }
            if (allMatch) {
                match = true;
                break;

            }
        }




        if (match) {
            // The blocked entry is logged under the address and name of the conversation found for
            // the message's thread. If none is found, next throws to the caller.
            QueryFilter queryFilter = new QueryFilter();
            queryFilter.threadId = message.threadId;
            queryFilter.columns = new ArrayList<>();
            queryFilter.columns.add(ColumnSet.Column.ADDRESS.column);
            queryFilter.columns.add(ColumnSet.Column.NAME.column);
            queryFilter.columns.add(ColumnSet.Column.THREAD_ID.column);

            Collection<Conversation> conversationRecords = ConversationDao.getInstance()
                    .find(queryFilter);
            Conversation conversation = conversationRecords.iterator().next();
            String conversationAddress = conversation.address;
            String displayName = conversation.name;

            SmsReceiver.recordMessage(conversationAddress, displayName, message.body);

            SmsReceiver.showBlockedNotification(displayName,conversationAddress);

            // A blocked message is deleted, and its parts are never inserted.
            MessageDao.getInstance().delete(message);
        } else {
            // The update writes the downloaded body and status, and the parts inserted after it
            // each carry message.id.
            MessageDao.getInstance().update(message);
            MmsPartDao.getInstance().insertAll(message.parts);

        }

        // true is also returned for blocked messages, so callers tell the cases apart by checking
        // whether the message still exists.
        return true;
    }


}
