/*
 * Turns incoming MMS push broadcasts into stored messages, downloads, acknowledgements and
 * delivery or read updates. onReceive hands the intent to a background executor, where
 * processIntent parses the PDU and sends notifications to handleNotification, delivery reports to
 * handleDeliveryReport and read reports to handleReadReport. handleNotification applies the number
 * policy, stores a pending message plus a pending-download row keyed by content location, then
 * runs downloadPendingMessages. That method downloads through SmsManager on API 21 and later; on
 * API 19 and earlier it fetches over an APN found by findApnEntry and finishes through
 * handleRetrieveResult and sendAcknowledgement.
 */
package app.mms;

import ads2.AdUnitConfig;
import ads2.AdsState;

import android.app.PendingIntent;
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
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.webkit.MimeTypeMap;

import app.db.entity.Note;
import app.db.entity.MediaItem;
import app.db.entity.FileEntry;
import app.db.entity.Task;
import app.db.entity.PageRecord;
import app.db.entity.PostDao;
import app.db.entity.Note3;
import app.db.entity.MediaItemDao;

import app.errors.MmsException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pdu.DeliveryReport;
import pdu.EncodedString;
import pdu.MmsPart;
import pdu.NotifyIndication;
import pdu.PartList;
import pdu.PartUtils;
import pdu.PduEncoder;
import pdu.PduMessage;
import pdu.PduParser;
import pdu.PduWriter;
import pdu.ReadReport;
import pdu.RetrieveConf;
import pdu.SendReq;

import app.query.RelationQuery;
import query.ConversationQuery;
import app.query.FilterQuery;
import query.MessageQuery;
import query.LinkQuery;

import app.store.EntryDao;
import app.store.FileStore;
import app.store.LinkDao;
import app.store.MainRecordStore;
import app.store.RelationDao;
import app.store.RecordDao;

import strings.StringDecoder;

import app.transcode.ContentTranscoder;
import app.transcode.TranscoderSupport;

import app.transport.MmsSender;

import types.ConversationKind;
import types.RecipientType;
import types.RecordState;
import types.ReportFlag;
import enums.ServiceCode;

import app.util.ApnLookup;
import app.util.AppUtils;
import app.util.MessageUtils;
import app.util.WakeLockUtil;

import co.caldeto.messenger.provider.MmsFileProvider;
import co.caldeto.messenger.receiver.MmsDownloadReceiver;
import co.caldeto.messenger.receiver.SentMessageReceiver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Most work is static and reads the application context from AdsState; only processIntent and
 * onReceive use the instance, through the context field.
 */
public abstract class MmsReceiver extends co.caldeto.messenger.receiver.BaseReceiver {
    /**
     * One logger shared by the static methods and by the worker runnables queued from onReceive
     * and runPendingAsync.
     */
    private static Logger LOG = LoggerFactory.getLogger(StringDecoder.decode(-55648612592292L));
    /**
     * Set in onReceive before the work is queued, so processIntent can pass it to
     * MessageUtils.initialize on the worker thread.
     */
    private Context context;

    /**
     * Entry point for pending work, called by runPendingAsync inside a wake lock; it only
     * delegates to downloadPendingMessages.
     */
    static void runPendingTasks() {
        downloadPendingMessages();
    }

    /**
     * Asks the connectivity service, through AppUtils, to start network type 0 with the decoded
     * feature name, then waits for network type 2 to connect. True means the start call returned 0
     * or 1; false comes from a missing service, missing network info or any exception.
     */
    public static boolean waitForMobileConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AdsState.getAppContext().getSystemService(StringDecoder.decode(-54622115408548L));
        if (connectivityManager == null) {
            return false;
        }
        try {
            int result = AppUtils.callConnectivityMethod(connectivityManager, 0, StringDecoder.decode(-54677949983396L));
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(2);
            if (networkInfo == null) {
                return false;
            }
            try {
                // Polls at most 30 times with 900 ms sleeps, so the wait is capped near 27
                // seconds; an interrupt ends it early. The return value depends only on result,
                // not on whether the network connected.
                for (int i = 0; i < 30 && !networkInfo.isConnected(); i++) {
                    Thread.sleep(900L);
                }
            } catch (InterruptedException ignored) {
            }
            return result == 0 || result == 1;
        } catch (Exception e) {
            LOG.error(StringDecoder.decode(-54720899656356L), e);
            return false;
        }
    }

    /**
     * Encodes the transaction id with the status. A null result from compose becomes a RuntimeException.
     */
    private static byte[] encodeRequest(int status, String transactionId) {
        Context appContext = AdsState.getAppContext();
        byte[] encoded = new PduWriter(appContext, new PduEncoder(18, transactionId.getBytes(Charset.forName(StringDecoder.decode(-54952827890340L))), status)).compose();
        if (encoded != null) {
            return encoded;
        }
        throw new RuntimeException();
    }

    /**
     * Queues pending downloads on the shared executor so the caller is not blocked by network and
     * database work.
     */
    public static void runPendingAsync() {
        MessageUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The wake lock keeps the device awake during the download; finally releases it
                // even when runPendingTasks throws, and the error is only logged.
                WakeLockUtil.acquire2(AdsState.getAppContext());
                try {
                    runPendingTasks();
                } catch (Exception e) {
                    LOG.error(StringDecoder.decode(-50507536738980L), e);
                } finally {
                    WakeLockUtil.release();
                }
            }
        });
    }

    /**
     * Works through every pending-download row, newest first. It returns at once without the
     * permission the decoded name names, and on API 19 and earlier when waitForMobileConnection
     * fails. A row whose message is gone is deleted; otherwise the message is downloaded through
     * SmsManager or fetched and parsed here.
     */
    private static void downloadPendingMessages() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(AdsState.getAppContext(), StringDecoder.decode(-54351532468900L)) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        int i = Build.VERSION.SDK_INT;
        // The APN fetch path below needs the mobile connection up first; API 21 and later hand the
        // download to SmsManager, so no wait is done there.
        if (i <= 19 && !waitForMobileConnection()) {
            return;
        }
        Context appContext = AdsState.getAppContext();
        Random random = new Random();
        LinkQuery pendingQuery = new LinkQuery();
        pendingQuery.type = RecipientType.PENDING.value();
        pendingQuery.newestFirst = true;
        for (Note3 pending : (Collection<Note3>) LinkDao.getInstance().find(pendingQuery)) {
            MessageQuery messageQuery = new MessageQuery();
            // The message lookup loads only the columns the chosen path reads: two post columns on
            // API 21 and later, or the thread's id and hidden flag on API 19 and earlier, which
            // the notification check later uses.
            if (i >= 21) {
                messageQuery.columns = new ArrayList<>();
                messageQuery.columns.add(PostDao.PostColumns.colId.columnName);
                messageQuery.columns.add(PostDao.PostColumns.colText9.columnName);
            } else if (i <= 19) {
                ConversationQuery conversationQuery = new ConversationQuery();
                conversationQuery.columns = new ArrayList<>();
                conversationQuery.columns.add(MediaItemDao.Properties2.id.columnName);
                conversationQuery.columns.add(MediaItemDao.Properties2.hidden.columnName);
                messageQuery.conversationQuery = conversationQuery;
            }
            // pending.count holds the message id that handleNotification stored when it inserted
            // the pending row.
            messageQuery.id = pending.count;
            Collection messages = RecordDao.getInstance().find(messageQuery);
            // No message for this row means it is orphaned, so it is dropped instead of
            // downloaded.
            if (messages.isEmpty()) {
                LinkDao.getInstance().delete(pending);
            } else {
                Task message = (Task) messages.iterator().next();
                if (i >= 21) {
                    String prefix = StringDecoder.decode(-54484676455076L);
                    // A random long in the cache file name keeps concurrent downloads from writing
                    // the same file; Math.abs keeps the number non-negative in most cases.
                    File file = new File(appContext.getCacheDir(), prefix + Math.abs(random.nextLong()) + StringDecoder.decode(-54527626128036L));
                    Uri build = new Uri.Builder().authority(MmsFileProvider.class.getName()).path(file.getAbsolutePath()).scheme(StringDecoder.decode(-54549100964516L)).build();
                    Intent intent = new Intent(appContext, MmsDownloadReceiver.class);
                    // MmsDownloadReceiver gets the file path to read the result from and the
                    // message id to update.
                    intent.putExtra(StringDecoder.decode(-54583460702884L), file.getAbsolutePath());
                    intent.putExtra(StringDecoder.decode(-54600640572068L), pending.count);
                    // A random request code keeps each download's PendingIntent distinct, so one
                    // download's extras do not stand in for another's.
                    PendingIntent broadcast = PendingIntent.getBroadcast(appContext, random.nextInt(), intent, PendingIntent.FLAG_IMMUTABLE);
                    SmsManager smsManager = MessageUtils.getSmsManager(message.link);
                    if (smsManager != null) {
                        // pending.label is the content location from the notification; SmsManager
                        // writes the downloaded PDU to the content URI and fires the broadcast
                        // when done.
                        smsManager.downloadMultimediaMessage(appContext, pending.label, build, null, broadcast);
                    } else {
                        // No SmsManager for the message's subscription key: both the pending row
                        // and the message are marked failed so the row is not mistaken for an
                        // active download.
                        RecipientType recipientType = RecipientType.FAILED;
                        pending.summary = recipientType.value();
                        LinkDao.getInstance().updateLink(pending);
                        message.label = recipientType.value();
                        RecordDao.getInstance().updateDescription(message);
                    }
                } else {
                    // The key of the returned entry is the raw response bytes, the value the APN
                    // config that worked; null means no APN could fetch the content location.
                    Map.Entry apnEntry = findApnEntry(pending.label);
                    if (apnEntry == null) {
                        RecipientType recipientType2 = RecipientType.FAILED;
                        pending.summary = recipientType2.value();
                        LinkDao.getInstance().updateLink(pending);
                        message.label = recipientType2.value();
                        RecordDao.getInstance().updateDescription(message);
                    } else {
                        PduMessage pdu = new PduParser((byte[]) apnEntry.getKey()).parse();
                        // A parsed read report is not a message: both records are deleted and the
                        // report is applied. Any other result, including a null parse, goes to
                        // handleRetrieveResult.
                        if (pdu == null || !(pdu instanceof ReadReport)) {
                            if (handleRetrieveResult(pdu, message)) {
                                // handleRetrieveResult returned true, which it also does when a
                                // keyword filter deleted the message, so the row is marked
                                // received either way.
                                pending.summary = RecipientType.RECEIVED.value();
                                LinkDao.getInstance().updateLink(pending);
                                if (!message.category.hidden && (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && MessageUtils.isDefaultSmsApp()))) {
                                    MessageNotifier.showMessageNotifications(message.id);
                                }
                                // Status 129 is sent after a successful retrieve and 132 after a
                                // failed one, using the transaction id saved in pending.author and
                                // the APN that served the fetch.
                                sendAcknowledgement(129, pending.author, (AdUnitConfig) apnEntry.getValue());
                            } else {
                                pending.summary = RecipientType.FAILED.value();
                                LinkDao.getInstance().updateLink(pending);
                                sendAcknowledgement(132, pending.author, (AdUnitConfig) apnEntry.getValue());
                            }
                        } else {
                            // The return ends the whole loop, so pending rows after a read report
                            // wait for the next run.
                            LinkDao.getInstance().delete(pending);
                            RecordDao.getInstance().delete(message);
                            handleReadReport((ReadReport) pdu);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches url through the first APN that succeeds and returns (response bytes, APN config), or
     * null. Stored active APN records are tried first; the system APN list from ApnLookup is the
     * fallback. A working stored record is ranked last, and a working fallback APN is saved as a
     * new record with the same ranking.
     */
    public static Map.Entry findApnEntry(String url) {
        try {
            FilterQuery filterQuery = new FilterQuery();
            filterQuery.active = true;
            Iterator<Note> it = ((Collection<Note>) MainRecordStore.getInstance().find(filterQuery)).iterator();
            while (it.hasNext()) {
                Note record = it.next();
                try {
                    AdUnitConfig config = new AdUnitConfig(record.title, record.subtitle, record.body, record.rating, record.priority, record.status);
                    byte[] response = performHttpRequest(url, config);
                    int rank = MainRecordStore.getInstance().getMaxRank();
                    // Example: max rank 5 and this record at order 2 gives order 6. A record
                    // already at the max rank is not rewritten, so repeated successes do not keep
                    // raising it.
                    if (record.order != rank) {
                        record.order = rank + 1;
                        MainRecordStore.getInstance().update(record);
                    }
                    return new AbstractMap.SimpleEntry(response, config);
                } catch (Exception ignored) {
                }
            }
            Collection<AdUnitConfig> apns = ApnLookup.loadApns();
            Iterator<AdUnitConfig> it2 = apns.iterator();
            int i = -1;
            while (it2.hasNext()) {
                AdUnitConfig config2 = it2.next();
                i++;
                try {
                    byte[] response2 = performHttpRequest(url, config2);
                    // The new record takes rank max + 1, the same ordering rule used for stored
                    // records above; the fields copy the config one to one.
                    int rank2 = MainRecordStore.getInstance().getMaxRank() + 1;
                    Note newRecord = new Note();
                    newRecord.title = config2.name;
                    newRecord.subtitle = config2.mmscUrl;
                    newRecord.body = config2.proxyHost;
                    newRecord.rating = config2.proxyPort;
                    newRecord.priority = config2.operatorCode;
                    newRecord.status = config2.networkCode;
                    newRecord.order = rank2;
                    MainRecordStore.getInstance().insert(newRecord);
                    return new AbstractMap.SimpleEntry(response2, config2);
                } catch (Exception e2) {
                    // Only the failure of the last APN is logged, so a list where every APN fails
                    // logs once.
                    if (i == apns.size() - 1) {
                        LOG.error(StringDecoder.decode(-54613525473956L), e2);
                    }
                }
            }
        } catch (Exception e3) {
            // Failures outside the per-APN tries, such as the store query itself, are logged and
            // fall through to null.
            LOG.error(StringDecoder.decode(-54617820441252L), e3);
        }
        return null;
    }

    /**
     * Routes traffic for url before the request, then runs a request with no body (null data, mode
     * 2) through the APN's proxy; any failure propagates to findApnEntry's catch.
     */
    private static byte[] performHttpRequest(String url, AdUnitConfig config) {
        requestMobileRoute(url, config);
        return MmsSender.execute(AdsState.getAppContext(), -1L, url, null, 2, config.proxyHost, config.proxyPort);
    }

    /**
     * Below API 21, asks the connectivity service through invokeRouteMethod to route network type
     * 2 to the proxy host, or, without a valid proxy, to the url's host. Any refusal or unresolved
     * host throws MmsException; on API 21 and later nothing is done.
     */
    private static void requestMobileRoute(String url, AdUnitConfig config) {
        Context appContext = AdsState.getAppContext();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(StringDecoder.decode(-54725194623652L));
            // With a valid proxy the route goes to the proxy only, since the request travels
            // through it, and the url host is not routed.
            if (ApnLookup.isValidHost(config.proxyHost)) {
                try {
                    if (!invokeRouteMethod(connectivityManager, 2, hostToInt(config.proxyHost))) {
                        throw new MmsException();
                    }
                    return;
                } catch (UnknownHostException e) {
                    throw new MmsException(e);
                }
            }
            if (url != null) {
                Uri parse = Uri.parse(url);
                try {
                    if (!invokeRouteMethod(connectivityManager, 2, hostToInt(parse.getHost()))) {
                        throw new MmsException();
                    }
                    return;
                } catch (UnknownHostException e2) {
                    throw new MmsException(e2);
                }
            }
            // Neither a valid proxy nor a url leaves no host to route to.
            throw new MmsException();
        }
    }

    /**
     * Builds an unsaved Task from a PDU. Parts are read only when the PDU is a SendReq;
     * otherwise the result holds the default body and no attachments.
     */
    public static Task createMessage(PduMessage pduMessage) {
        Context appContext = AdsState.getAppContext();
        Random random = new Random();
        Task message = new Task();
        // The default body stays unless a text part replaces it below.
        message.code = StringDecoder.decode(-54978597694116L);
        ArrayList attachments = new ArrayList();
        message.items = attachments;
        if (pduMessage instanceof SendReq) {
            SendReq sendReq = (SendReq) pduMessage;
            // Several recipients need a group thread, so the thread id is computed; for one
            // recipient, version is left unset.
            if (sendReq.getTo() != null && sendReq.getTo().length > 1) {
                message.version = findThreadId(sendReq);
            } else if (sendReq.getTo() != null && sendReq.getTo().length == 1) {
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
                // The stored set is copied before adding, because the set returned by
                // SharedPreferences must not be changed in place; blank recipients are not added.
                Set<String> stringSet = new HashSet<>(defaultSharedPreferences.getStringSet(StringDecoder.decode(-54982892661412L), new HashSet<String>()));
                String recipient = sendReq.getTo()[0].getString();
                if (recipient != null && !recipient.trim().isEmpty()) {
                    stringSet.add(recipient);
                }
                defaultSharedPreferences.edit().putStringSet(StringDecoder.decode(-55004367497892L), stringSet).apply();
            }
            PartList partList = sendReq.getBody();
            if (partList != null) {
                for (int i = 0; i < partList.getPartCount(); i++) {
                    InputStream inputStream = null;
                    ByteArrayOutputStream outputStream = null;
                    ContentTranscoder transcoder = null;
                    byte[] data = null;
                    try {
                        MmsPart part = partList.getPart(i);
                        String name = part.getName() != null ? new String(part.getName(), Charset.forName(StringDecoder.decode(-55025842334372L))) : null;
                        String contentType = PartUtils.getContentType(part);
                        data = part.getData();
                        // Parts of the two decoded text types set the body; with several text
                        // parts the last one wins, and no attachment is made for them.
                        if (StringDecoder.decode(-55051612138148L).equals(contentType) || StringDecoder.decode(-55098856778404L).equals(contentType)) {
                            if (data != null) {
                                message.code = new EncodedString(data).getString();
                            }
                        } else if (!StringDecoder.decode(-55141806451364L).equals(contentType)) {
                            // Only supported content types get a transcoder; a supported type
                            // whose transcoder cannot be created aborts the whole message with a
                            // RuntimeException.
                            boolean transcode = TranscoderSupport.isSupported(contentType);
                            if (transcode) {
                                transcoder = ContentTranscoder.create(AdsState.getAppContext(), contentType);
                                if (transcoder == null) {
                                    throw new RuntimeException();
                                }
                            }
                            // Without inline data the part is streamed from its URI in 8192-byte
                            // chunks, each chunk passing through the transcoder when one is used;
                            // a null from the transcoder aborts the build.
                            if (data == null) {
                                Uri dataUri = part.getDataUri();
                                if (dataUri != null) {
                                    outputStream = new ByteArrayOutputStream();
                                    inputStream = AdsState.getAppContext().getContentResolver().openInputStream(dataUri);
                                    byte[] buffer = new byte[8192];
                                    while (true) {
                                        int read = inputStream.read(buffer);
                                        if (read == -1) {
                                            break;
                                        }
                                        if (transcode) {
                                            byte[] converted = transcoder.process(buffer, read);
                                            if (converted != null) {
                                                outputStream.write(converted, 0, converted.length);
                                            } else {
                                                throw new RuntimeException();
                                            }
                                        } else {
                                            outputStream.write(buffer, 0, read);
                                        }
                                    }
                                    data = outputStream.toByteArray();
                                }
                            } else if (transcode) {
                                // Inline data goes through the transcoder in a single call instead
                                // of in chunks.
                                data = transcoder.process(data, data.length);
                                if (data == null) {
                                    throw new RuntimeException();
                                }
                            }
                            // A part without inline data or a URI is skipped.
                            if (data != null) {
                                FileEntry fileEntry = new FileEntry();
                                fileEntry.name = contentType;
                                if (name == null) {
                                    // A part without a name gets the decoded prefix, a random
                                    // long, the decoded separator and the extension MimeTypeMap
                                    // gives for its type.
                                    name = StringDecoder.decode(-55219115862692L) + random.nextLong() + StringDecoder.decode(-55240590699172L) + MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType);
                                }
                                // File.getName drops any directory part of the name, so a name
                                // such as "dir/photo.jpg" is stored as "photo.jpg";
                                // resolveCacheFile then checks the result stays inside the cache
                                // directory.
                                fileEntry.path = new File(name).getName();
                                fileEntry.file = resolveCacheFile(AdsState.getAppContext().getCacheDir(), fileEntry.path);
                                AppUtils.writeToFile(data, fileEntry.file);
                                // The media type is detected from the written file and replaces
                                // the content type set a few lines above.
                                fileEntry.name = MessageUtils.detectMediaType(fileEntry);
                                // version is the attachment's position: the first stored
                                // attachment gets 0, the second 1, whatever parts were skipped in
                                // between.
                                fileEntry.version = attachments.size();
                                attachments.add(fileEntry);
                            }
                        }
                    } catch (IOException e) {
                        // Streams are closed and the transcoder released before rethrowing, so a
                        // failed part leaves no open handles; IOException is wrapped because
                        // createMessage declares no checked exceptions.
                        AppUtils.closeOutput(outputStream);
                        AppUtils.closeInput(inputStream);
                        if (transcoder != null) {
                            transcoder.release(StringDecoder.decode(-55253475601060L));
                        }
                        throw new RuntimeException(e);
                    } catch (Throwable th) {
                        AppUtils.closeOutput(outputStream);
                        AppUtils.closeInput(inputStream);
                        if (transcoder != null) {
                            transcoder.release(StringDecoder.decode(-55253475601060L));
                        }
                        throw th;
                    }
                    // Normal path: the same cleanup as the failure branches, done once per part.
                    AppUtils.closeOutput(outputStream);
                    AppUtils.closeInput(inputStream);
                    if (transcoder != null) {
                        // Skipped parts and stored parts release the transcoder with different arguments.
                        transcoder.release(StringDecoder.decode(data == null ? -55214820895396L : -55249180633764L));
                    }
                }
            }
        }
        return message;
    }

    /**
     * Builds dir/name and throws IOException unless its canonical path lies strictly under the
     * canonical dir. Example: dir /cache and name "a.jpg" gives /cache/a.jpg, which passes;
     * "../a.jpg" resolves to /a.jpg and is refused.
     */
    private static File resolveCacheFile(File dir, String name) throws IOException {
        File base = new File(dir.getAbsolutePath());
        File file = new File(base, name);
        if (!file.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator)) {
            throw new IOException();
        }
        return file;
    }

    /**
     * A PDU without a sender yields the decoded fallback string, so callers get a non-null address
     * whenever that decoded value is non-null.
     */
    private static String getFromAddress(PduMessage pduMessage) {
        EncodedString from = pduMessage.getFrom();
        if (from == null) {
            return StringDecoder.decode(-54866928544420L);
        }
        return from.getString();
    }

    /**
     * Finds the group thread for a PDU's recipients plus its sender. The device's own numbers,
     * from a stored set and from the SIM, are left out of the recipients. Example: To = [A, own
     * number] and From = B gives threads for A and B, then the thread for both contacts. Only
     * SendReq, DeliveryReport and ReadReport are accepted; any other type throws.
     */
    private static Long findThreadId(PduMessage pduMessage) {
        EncodedString[] encodedStringArr;
        if (pduMessage instanceof SendReq) {
            encodedStringArr = ((SendReq) pduMessage).getTo();
        } else if (pduMessage instanceof DeliveryReport) {
            encodedStringArr = ((DeliveryReport) pduMessage).getTo();
        } else if (pduMessage instanceof ReadReport) {
            encodedStringArr = ((ReadReport) pduMessage).getTo();
        } else {
            throw new RuntimeException();
        }
        Context appContext = AdsState.getAppContext();
        String fromAddress = getFromAddress(pduMessage);
        String normalizedFrom = AppUtils.normalizeNumber(fromAddress);
        ArrayList ownNumbers = new ArrayList();
        // All own numbers are normalized the same way as recipients so that formatting differences
        // do not stop a match.
        for (String str : PreferenceManager.getDefaultSharedPreferences(appContext).getStringSet(StringDecoder.decode(-55257770568356L), new HashSet<String>())) {
            ownNumbers.add(AppUtils.normalizeNumber(str));
        }
        // API 22 and later read every active subscription's number, which on API 23 and later
        // needs the decoded permission; older versions fall back to the single line number.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager subscriptionManager = (SubscriptionManager) appContext.getSystemService(StringDecoder.decode(-55279245404836L));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || appContext.checkSelfPermission(StringDecoder.decode(-55412389391012L)) == PackageManager.PERMISSION_GRANTED) {
                List<SubscriptionInfo> activeSubscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                if (activeSubscriptionInfoList == null) {
                    activeSubscriptionInfoList = new ArrayList<>();
                }
                Iterator<SubscriptionInfo> it = activeSubscriptionInfoList.iterator();
                while (it.hasNext()) {
                    String number = it.next().getNumber();
                    if (!(number == null || number.trim().isEmpty())) {
                        ownNumbers.add(AppUtils.normalizeNumber(number));
                    }
                }
            }
        } else {
            String line1Number = ((TelephonyManager) appContext.getSystemService(StringDecoder.decode(-55567008213668L))).getLine1Number();
            if (!(line1Number == null || line1Number.trim().isEmpty())) {
                ownNumbers.add(AppUtils.normalizeNumber(line1Number));
            }
        }
        ArrayList threads = new ArrayList();
        // Null and blank recipients are skipped; each other one that is not an own number gets a
        // thread from getOrCreateThread.
        for (EncodedString recipient : encodedStringArr) {
            if (recipient != null) {
                String address = recipient.getString();
                if (!(address == null || address.trim().isEmpty())) {
                    String normalized = AppUtils.normalizeNumber(address);
                    boolean own = false;
                    Iterator ownIterator = ownNumbers.iterator();
                    while (true) {
                        if (ownIterator.hasNext()) {
                            if (((String) ownIterator.next()).equals(normalized)) {
                                own = true;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    if (!own) {
                        threads.add(MessageNotifier.getOrCreateThread(address, normalized));
                    }
                }
            }
        }
        // When every recipient is one of the device's own numbers, no group thread is made and
        // null is returned.
        if (threads.isEmpty()) {
            return null;
        }
        // The sender is added last so the contact set covers everyone in the conversation except
        // the device.
        threads.add(MessageNotifier.getOrCreateThread(fromAddress, normalizedFrom));
        long[] ids = new long[threads.size()];
        Iterator threadIterator = threads.iterator();
        int i = 0;
        while (threadIterator.hasNext()) {
            ids[i] = ((MediaItem) threadIterator.next()).id;
            i++;
        }
        // The ids are the contact threads' ids; findThreadForContacts maps that set to the
        // conversation, whose id is returned.
        return Long.valueOf(MessageUtils.findThreadForContacts(ids).id);
    }

    // Packs the host's address bytes into an int, first byte lowest.
    private static int hostToInt(String host) throws UnknownHostException {
        byte[] address = InetAddress.getByName(host).getAddress();
        return ((address[3] & 255) << 24) | ((address[2] & 255) << 16) | ((address[1] & 255) << 8) | (address[0] & 255);
    }

    /**
     * Returns (divert, value), where a true key makes handleNotification save the message with
     * value and stop. An exact match among the allowed numbers gives false, and an exact match
     * among the blocked numbers gives true with its value. Otherwise each blocking pattern is tried
     * as a regular expression against both the normalized and the raw number, unless the pattern
     * exceptions hold the number.
     */
    public static Map.Entry lookupNumberPolicy(String number) {
        String normalized = AppUtils.normalizeNumber(number);
        // Allow and block lists are keyed by normalized numbers; allowing is checked first, so a
        // number on both lists is allowed.
        if (AdsState.getAllowedNumbers().containsKey(normalized)) {
            return new AbstractMap.SimpleEntry(Boolean.FALSE, null);
        }
        if (AdsState.getBlockedNumbers().containsKey(normalized)) {
            return new AbstractMap.SimpleEntry(Boolean.TRUE, (String) AdsState.getBlockedNumbers().get(normalized));
        }
        // A null normalized number skips pattern checks and ends as not blocked.
        if (normalized != null && !AdsState.getPatternExceptions().containsKey(normalized)) {
            for (String pattern : (Set<String>) AdsState.getBlockedPatterns().keySet()) {
                // String.matches needs the whole string to match: pattern "1800.*" matches
                // "1800123" but not "01800123". The first matching pattern, in key-set order,
                // supplies the value.
                if (normalized.matches(pattern) || number.matches(pattern)) {
                    return new AbstractMap.SimpleEntry(Boolean.TRUE, (String) AdsState.getBlockedPatterns().get(pattern));
                }
            }
        }
        return new AbstractMap.SimpleEntry(Boolean.FALSE, null);
    }

    /**
     * Marks the sent MMS a delivery report refers to as delivered, forwarded, rejected,
     * unreachable or other, and stamps the time. The message is found by the report's message id
     * through the relation table, or else by the sent MMS to the first recipient closest to the
     * report date; with no match nothing changes.
     */
    private static void handleDeliveryReport(DeliveryReport deliveryReport) {
        Context appContext = AdsState.getAppContext();
        String str = new String(deliveryReport.getMessageId(), Charset.forName(StringDecoder.decode(-54188323711652L)));
        MessageQuery messageQuery = new MessageQuery();
        messageQuery.columns = new ArrayList<>();
        messageQuery.columns.add(PostDao.PostColumns.colId.columnName);
        // The extra column is loaded only in debug builds.
        if (AdsState.isDebug()) {
            messageQuery.columns.add(PostDao.PostColumns.colText3.columnName);
        }
        messageQuery.columns.add(PostDao.PostColumns.colLong1.columnName);
        RelationQuery addressQuery = new RelationQuery();
        addressQuery.parentId = str;
        Collection entries = RelationDao.getInstance().find(addressQuery);
        // The relation row links the network message id to the local message; its count field is
        // the message id.
        if (!entries.isEmpty()) {
            messageQuery.id = ((PageRecord) entries.iterator().next()).count;
        } else {
            messageQuery.address = deliveryReport.getTo()[0].getString();
            messageQuery.state = RecordState.SENT;
            messageQuery.kind = ConversationKind.MMS;
            messageQuery.forDeliveryReport = true;
            // The report date is in seconds, so it is scaled to milliseconds; the query takes the
            // sent MMS to that address nearest this time.
            messageQuery.date = new Date(deliveryReport.getDate() * 1000L);
            messageQuery.closestDate = true;
        }
        Collection messages = RecordDao.getInstance().find(messageQuery);
        if (!messages.isEmpty()) {
            Task message = (Task) messages.iterator().next();
            int i = deliveryReport.getStatus();
            // Status 129 maps to DELIVERED, 134 to FORWARDED, 130 to REJECTED, 135 to UNREACHABLE,
            // and any other value to OTHER.
            message.extra = (i == 129 ? ServiceCode.DELIVERED : i == 134 ? ServiceCode.FORWARDED : i == 130 ? ServiceCode.REJECTED : i == 135 ? ServiceCode.UNREACHABLE : ServiceCode.OTHER).value();
            message.endTime = new Date();
            RecordDao.getInstance().updateContent(message);
            // The broadcast goes out only when the message's thread id equals
            // AdsState.getOpenConversationId(); other threads are updated silently.
            if (message.version == AdsState.getOpenConversationId()) {
                Intent intent = new Intent(SentMessageReceiver.class.getName());
                intent.putExtra(StringDecoder.decode(-54214093515428L), message.id);
                intent.putExtra(StringDecoder.decode(-54226978417316L), true);
                intent.putExtra(StringDecoder.decode(-54248453253796L), true);
                appContext.sendBroadcast(intent);
            }
        }
    }

    /**
     * Parses the PDU in the intent's byte-array extra and dispatches on its type: 130 as a
     * notification, 134 as a delivery report, 136 as a read report; other types are logged, and a
     * PDU that fails to parse is ignored.
     */
    private void processIntent(Intent intent) {
        MessageUtils.initialize(this.context);
        // The subscription id read from the extras is passed on, so the stored message can be
        // linked to the SIM it arrived on.
        Integer subscriptionId = MessageNotifier.getSubscriptionId2(intent.getExtras());
        byte[] byteArrayExtra = intent.getByteArrayExtra(StringDecoder.decode(-53715877309092L));
        PduMessage pdu = new PduParser(byteArrayExtra).parse();
        if (pdu != null) {
            int i = pdu.getMessageType();
            if (i == 130) {
                handleNotification((NotifyIndication) pdu, subscriptionId);
            } else if (i == 134) {
                handleDeliveryReport((DeliveryReport) pdu);
            } else if (i != 136) {
                LOG.warn(StringDecoder.decode(-53737352145572L));
            } else {
                handleReadReport((ReadReport) pdu);
            }
        }
    }

    /**
     * Handles a new-message notification: blocked senders are saved and reported instead of
     * downloaded. Otherwise, unless a pending row already has this content location, it stores a
     * pending inbox MMS and its pending-download row, runs the download and alerts the user.
     */
    private static void handleNotification(NotifyIndication notifyIndication, Integer num) {
        Context appContext = AdsState.getAppContext();
        String fromAddress = getFromAddress(notifyIndication);
        String contentLocation = new String(notifyIndication.getContentLocation(), Charset.forName(StringDecoder.decode(-53763121949348L)));
        Map.Entry policy = lookupNumberPolicy(fromAddress);
        // A blocked sender's message is saved with the policy value and a blocklist notification
        // is shown; no download row is made.
        if ((Boolean) policy.getKey()) {
            String value = (String) policy.getValue();
            MessageNotifier.saveMessageWithSubscription(fromAddress, value, StringDecoder.decode(-53788891753124L), num);
            MessageNotifier.showBlocklistNotification(value, fromAddress);
            return;
        }
        LinkQuery pendingQuery = new LinkQuery();
        pendingQuery.targetIds = java.util.Collections.singletonList(contentLocation);
        // A pending row with the same content location means this notification was already
        // handled, so a repeated push does nothing.
        if (LinkDao.getInstance().find(pendingQuery).isEmpty()) {
            String normalized = AppUtils.normalizeNumber(fromAddress);
            // A blank or missing sender gets no thread, so nothing is stored for it.
            if (fromAddress != null && !fromAddress.trim().isEmpty()) {
                MediaItem thread = MessageNotifier.getOrCreateThread(fromAddress, normalized);
                Task message = new Task();
                message.version = thread.id;
                message.name = thread.path;
                message.description = thread.mimeType;
                message.code = StringDecoder.decode(-53793186720420L);
                message.color = RecordState.INBOX.value();
                // The message starts as PENDING with the default body; the download later fills in
                // its content and status.
                message.label = RecipientType.PENDING.value();
                message.tag = ConversationKind.MMS.value();
                // A message arriving in the thread matching AdsState.getOpenConversationId() is
                // stored already read and seen.
                if (message.version == AdsState.getOpenConversationId()) {
                    message.flagD = true;
                    message.flagC = true;
                } else {
                    message.flagD = false;
                    message.flagC = false;
                }
                message.startTime = new Date();
                // The subscription is recorded only when the id is known, on API 22+, with the
                // permission granted. Otherwise message.link stays unset.
                if (num != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && androidx.core.content.ContextCompat.checkSelfPermission(AdsState.getAppContext(), StringDecoder.decode(-53797481687716L)) == PackageManager.PERMISSION_GRANTED) {
                    List<SubscriptionInfo> activeSubscriptionInfoList = ((SubscriptionManager) appContext.getSystemService(StringDecoder.decode(-53952100510372L))).getActiveSubscriptionInfoList();
                    if (activeSubscriptionInfoList == null) {
                        activeSubscriptionInfoList = new ArrayList<>();
                    }
                    for (SubscriptionInfo subscriptionInfo : activeSubscriptionInfoList) {
                        if (subscriptionInfo.getSubscriptionId() == num.intValue()) {
                            message.link = MessageUtils.getSubscriptionKey(subscriptionInfo);
                        }
                    }
                }
                // The pending row below links back through message.id, read after this insert.
                RecordDao.getInstance().insert(message);
                Note3 pending = new Note3();
                pending.count = message.id;
                pending.label = contentLocation;
                // The transaction id is kept for the acknowledgement sent after an APN fetch;
                // summary tracks the download state.
                pending.author = new String(notifyIndication.getTransactionId(), Charset.forName(StringDecoder.decode(-54085244496548L)));
                pending.summary = RecipientType.PENDING.value();
                pending.body = StringDecoder.decode(-54111014300324L);
                pending.tag = fromAddress;
                pending.category = StringDecoder.decode(-54119604234916L);
                LinkDao.getInstance().insert(pending);
                // Runs the download at once on this worker thread; it also processes every other
                // pending row.
                downloadPendingMessages();
                if (!thread.hidden) {
                    // Alerts only for threads not hidden, when this app is the default SMS app (or
                    // below API 19), and when AppUtils.isSilenced is false.
                    if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && MessageUtils.isDefaultSmsApp())) && !AppUtils.isSilenced()) {
                        // In the open conversation no notification is posted: the screen is told
                        // through the broadcast and the user gets a ringtone in ringer mode 2 or a
                        // vibration in ringer mode 1.
                        if (message.version == AdsState.getOpenConversationId()) {
                            int ringerMode = ((AudioManager) appContext.getSystemService(StringDecoder.decode(-54128194169508L))).getRingerMode();
                            Intent intent = new Intent(SentMessageReceiver.class.getName());
                            intent.putExtra(StringDecoder.decode(-54153963973284L), message.id);
                            intent.putExtra(StringDecoder.decode(-54166848875172L), true);
                            if (ringerMode == 2) {
                                MessageNotifier.playRingtone(thread);
                            } else if (ringerMode == 1) {
                                MessageNotifier.vibrateDevice();
                            }
                            appContext.sendBroadcast(intent);
                            return;
                        }
                        MessageNotifier.showMessageNotifications(message.id);
                    }
                }
            }
        }
    }

    /**
     * Applies a read report to the sent MMS it refers to, found the same way as in
     * handleDeliveryReport, but by the report's sender. It records read or not-read with a time
     * and broadcasts when that thread is open.
     */
    public static void handleReadReport(ReadReport readReport) {
        Context appContext = AdsState.getAppContext();
        MessageQuery messageQuery = new MessageQuery();
        messageQuery.columns = new ArrayList<>();
        messageQuery.columns.add(PostDao.PostColumns.colId.columnName);
        if (AdsState.isDebug()) {
            messageQuery.columns.add(PostDao.PostColumns.colText3.columnName);
        }
        messageQuery.columns.add(PostDao.PostColumns.colLong1.columnName);
        messageQuery.columns.add(PostDao.PostColumns.colText7.columnName);
        messageQuery.columns.add(PostDao.PostColumns.colDate2.columnName);
        String str = new String(readReport.getMessageId(), Charset.forName(StringDecoder.decode(-54269928090276L)));
        RelationQuery addressQuery = new RelationQuery();
        addressQuery.parentId = str;
        Collection entries = RelationDao.getInstance().find(addressQuery);
        if (!entries.isEmpty()) {
            messageQuery.id = ((PageRecord) entries.iterator().next()).count;
        } else {
            messageQuery.address = readReport.getFrom().getString();
            messageQuery.state = RecordState.SENT;
            messageQuery.kind = ConversationKind.MMS;
            messageQuery.forReadReport = true;
            messageQuery.date = new Date(readReport.getDate() * 1000L);
            messageQuery.closestDate = true;
        }
        Collection messages = RecordDao.getInstance().find(messageQuery);
        if (!messages.isEmpty()) {
            Task message = (Task) messages.iterator().next();
            int i = readReport.getStatus();
            // Status 128 means read and 129 not read; other statuses leave the flag null.
            ReportFlag reportFlag = i == 128 ? ReportFlag.READ : i == 129 ? ReportFlag.NOT_READ : null;
            // A read report proves delivery, so a message without a delivery status is first
            // marked delivered, keeping any earlier end time.
            if (message.extra == null) {
                message.extra = ServiceCode.DELIVERED.value();
                if (message.endTime == null) {
                    message.endTime = new Date();
                }
                RecordDao.getInstance().updateContent(message);
            }
            message.extra2 = reportFlag.code();
            message.dueTime = new Date();
            RecordDao.getInstance().updateReadStatus(message);
            if (message.version == AdsState.getOpenConversationId()) {
                Intent intent = new Intent(SentMessageReceiver.class.getName());
                intent.putExtra(StringDecoder.decode(-54295697894052L), message.id);
                intent.putExtra(StringDecoder.decode(-54308582795940L), true);
                intent.putExtra(StringDecoder.decode(-54330057632420L), true);
                appContext.sendBroadcast(intent);
            }
        }
    }

    /**
     * Calls, by reflection, the ConnectivityManager method with the decoded name taking two ints,
     * passing the network type and packed host address. Its boolean result is returned; a missing
     * method or any failure is logged and gives false.
     */
    public static boolean invokeRouteMethod(ConnectivityManager connectivityManager, int networkType, int hostAddress) {
        try {
            return ((Boolean) connectivityManager.getClass().getMethod(StringDecoder.decode(-54781029198500L), Integer.TYPE, Integer.TYPE).invoke(connectivityManager, Integer.valueOf(networkType), Integer.valueOf(hostAddress))).booleanValue();
        } catch (Exception e) {
            LOG.error(StringDecoder.decode(-54862633577124L), e);
            return false;
        }
    }

    /**
     * Applies a downloaded PDU to the pending message. A null PDU or type other than 132 marks the
     * message failed and returns false. Otherwise the message takes the body and attachments from
     * createMessage, becomes received, and is either dropped by a keyword filter or saved with its
     * attachments; both paths return true.
     */
    public static boolean handleRetrieveResult(PduMessage pduMessage, Task message) {
        if (pduMessage == null || pduMessage.getMessageType() != 132) {
            message.label = RecipientType.FAILED.value();
            RecordDao.getInstance().updateDescription(message);
            return false;
        }
        Task created = createMessage(pduMessage);
        message.label = RecipientType.RECEIVED.value();
        // flagC is cleared so the message does not count as seen, which handleNotification sets
        // only for the open conversation.
        message.flagC = false;
        message.code = created.code;
        message.items = created.items;
        message.startTime = new Date();
        // A zero thread id from createMessage keeps the thread chosen when the notification
        // arrived.
        long threadId = created.version;
        if (threadId != 0) {
            message.version = threadId;
        }
        Iterator attachmentIterator = message.items.iterator();
        while (attachmentIterator.hasNext()) {
            ((FileEntry) attachmentIterator.next()).size = message.id;
        }
        // For a retrieve PDU with a subject, the pending row found by message id stores the
        // subject, the sender and the recipients joined with the decoded separator.
        if (pduMessage instanceof RetrieveConf) {
            RetrieveConf retrieveConf = (RetrieveConf) pduMessage;
            LinkQuery pendingQuery = new LinkQuery();
            pendingQuery.sourceId = message.id;
            Collection pendingList = LinkDao.getInstance().find(pendingQuery);
            byte[] subject = retrieveConf.getSubject();
            if (!pendingList.isEmpty() && subject != null) {
                Note3 pending = (Note3) pendingList.iterator().next();
                pending.body = new String(subject, Charset.forName(StringDecoder.decode(-55592778017444L)));
                pending.tag = retrieveConf.getFrom().getString();
                StringBuilder sb = new StringBuilder();
                if (retrieveConf.getTo() != null) {
                    for (int i = 0; i < retrieveConf.getTo().length; i++) {
                        if (i > 0) {
                            sb.append(StringDecoder.decode(-55618547821220L));
                        }
                        sb.append(retrieveConf.getTo()[i].getString());
                    }
                }
                pending.category = sb.toString();
                LinkDao.getInstance().update(pending);
            }
        }
        // Filters compare against the lower-cased body.
        String lowerCase = message.code.toLowerCase(Locale.CANADA);
        Iterator filterIterator = AdsState.getKeywordGroups().iterator();
        // A filter matches when the body contains every one of its words.
        filters:
        while (filterIterator.hasNext()) {
            for (String word : (String[]) filterIterator.next()) {
                // In substring mode a word matches anywhere in the body; otherwise it must be
                // followed or preceded by the decoded string. Example in substring mode: group
                // ["free", "prize"] and body "Free prize inside" match on both words.
                if (AppUtils.isSubstringMatch() ? !lowerCase.contains(word)
                        : !lowerCase.contains(word + StringDecoder.decode(-55631432723108L))
                        && !lowerCase.contains(StringDecoder.decode(-55640022657700L) + word)) {
                    continue filters;
                }
            }
            // A matching filter drops the message: it is logged as blocked, a notification is posted
            // and the message row is deleted. True is still returned, so the caller marks the
            // pending row received and acknowledges it.
            ConversationQuery conversationQuery = new ConversationQuery();
            conversationQuery.id = message.version;
            conversationQuery.columns = new ArrayList<>();
            conversationQuery.columns.add(MediaItemDao.Properties2.id.columnName);
            conversationQuery.columns.add(MediaItemDao.Properties2.title.columnName);
            conversationQuery.columns.add(MediaItemDao.Properties2.mimeType.columnName);
            // The thread's title and mime type feed the stored notification record and the
            // blocklist notification.
            MediaItem thread = (MediaItem) EntryDao.getInstance().find(conversationQuery).iterator().next();
            String name = thread.mimeType;
            MessageNotifier.saveNotificationRecord(thread.title, name, message.code, message.link);
            MessageNotifier.showBlocklistNotification(name, thread.title);
            RecordDao.getInstance().delete(message);
            return true;
        }
        // Saved only when no filter matched; attachments are inserted after the update so each
        // carries the message id in size.
        RecordDao.getInstance().update(message);
        Collection collection = message.items;
        if (collection != null) {
            for (FileEntry fileEntry : (Collection<FileEntry>) collection) {
                fileEntry.size = message.id;
                FileStore.getInstance().insert(fileEntry);
            }
        }
        return true;
    }

    /**
     * Builds the acknowledgement PDU for the transaction with the given status, routes to the
     * APN's MMSC and posts it there with data through the APN's proxy; failures propagate to the
     * caller.
     */
    public static void sendAcknowledgement(int status, String transactionId, AdUnitConfig config) {
        Context appContext = AdsState.getAppContext();
        byte[] encodeRequest = encodeRequest(status, transactionId);
        requestMobileRoute(config.mmscUrl, config);
        MmsSender.execute(appContext, -1, config.mmscUrl, encodeRequest, 1, config.proxyHost, config.proxyPort);
    }

    /**
     * Writes the encoded PDU to a cache file and passes its content URI to SmsManager for
     * the subscription. No sent intent is given, so the result is not reported back here.
     */
    public static void sendMmsMessage(int status, String transactionId, String subscriptionKey) throws IOException {
        Context appContext = AdsState.getAppContext();
        byte[] encodeRequest = encodeRequest(status, transactionId);
        File file = new File(appContext.getCacheDir(), StringDecoder.decode(-54871223511716L) + String.valueOf(Math.abs(new Random().nextLong())) + StringDecoder.decode(-54896993315492L));
        Uri build = new Uri.Builder().authority(MmsFileProvider.class.getName()).path(file.getAbsolutePath()).scheme(StringDecoder.decode(-54918468151972L)).build();
        FileOutputStream fileOutputStream = null;
        try {
            // The PDU is written to the file before SmsManager is called, because the content URI
            // must already resolve to it.
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(encodeRequest);
            SmsManager smsManager = MessageUtils.getSmsManager(subscriptionKey);
            // No SmsManager for the subscription key raises IOException after the file has been
            // written; the stream is closed in finally on both paths.
            if (smsManager == null) {
                throw new IOException();
            }
            smsManager.sendMultimediaMessage(appContext, build, null, null, null);
        } finally {
            AppUtils.closeOutput(fileOutputStream);
        }
    }

    /**
     * Accepts the first decoded action on every API level, and the second only below API 19; any
     * other action is ignored. Accepted broadcasts are aborted and processed on the shared
     * executor under a wake lock.
     */
    @Override
    public void onReceive(Context context2, Intent intent) {
        if (!intent.getAction().equals(StringDecoder.decode(-53333625219748L))) {
            if (!intent.getAction().equals(StringDecoder.decode(-53522603780772L))) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return;
            }
        }
        // abortBroadcast stops lower-priority receivers of the ordered broadcast from handling the
        // same message.
        abortBroadcast();
        // Must be set before the runnable runs, because processIntent reads this field on the
        // worker thread.
        this.context = context2;
        MessageUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                WakeLockUtil.acquire2(context2);
                try {
                    MmsReceiver.this.processIntent(intent);
                } catch (MmsException e) {
                    MmsReceiver.LOG.error(StringDecoder.decode(-50511831706276L), e);
                } catch (SecurityException e2) {
                    MmsReceiver.LOG.error(StringDecoder.decode(-50516126673572L), e2);
                } catch (RuntimeException e3) {
                    // A RuntimeException caused by a connection timeout is logged at info level;
                    // other runtime failures are logged as errors.
                    if (e3.getCause() instanceof ConnectTimeoutException) {
                        MmsReceiver.LOG.info(StringDecoder.decode(-50520421640868L), e3);
                    } else {
                        MmsReceiver.LOG.error(StringDecoder.decode(-50524716608164L), e3);
                    }
                } catch (Exception e4) {
                    MmsReceiver.LOG.error(StringDecoder.decode(-50529011575460L), e4);
                } finally {
                    WakeLockUtil.release();
                }
            }
        });
    }
}
