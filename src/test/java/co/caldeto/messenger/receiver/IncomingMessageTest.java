package co.caldeto.messenger.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.telephony.SmsManager;
import android.widget.TextView;

import ads2.AdsState;
import app.db.entity.FileDao;
import app.db.entity.LogEntryDao;
import app.db.entity.MediaItem;
import app.db.entity.MediaItemDao;
import app.db.entity.Note3;
import app.db.entity.PostDao;
import app.db.entity.Task;
import app.mms.MessageNotifier;
import app.mms.MmsReceiver;
import app.store.LinkDao;
import co.caldeto.messenger.R;
import co.caldeto.messenger.activity.BlocklistActivity;
import co.caldeto.messenger.activity.CarrierMessageActivity;
import pdu.EncodedString;
import pdu.MmsPart;
import pdu.PartList;
import pdu.PduWriter;
import pdu.SendReq;
import strings.StringDecoder;
import types.ConversationKind;
import types.RecipientType;
import types.RecordState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Receiving: SMS_DELIVER (job 1), the WAP push of an MMS (job 2) and the MMS download result (job 3). */
@RunWith(RobolectricTestRunner.class)
public class IncomingMessageTest {

    private static final String SENDER = "+15555550123";

    private Application context;
    private Locale locale;

    @Before
    public void setUp() {
        context = Messaging.setUp();
        locale = Locale.getDefault();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    /** The system's SMS_DELIVER as the receiver reads it: its action and the pdus extra. */
    private void deliverSms(String sender, String text, boolean flash) throws Exception {
        Intent intent = new Intent(StringDecoder.decode(-50331443079844L)).setClass(context, SmsMessageReceiver.class);
        intent.putExtra(StringDecoder.decode(-50533306542756L), new byte[][]{Messaging.smsDeliverPdu(sender, text, flash)});
        context.sendOrderedBroadcast(intent, null);
        Messaging.drain();
    }

    private long rows(String table) {
        return DatabaseUtils.queryNumEntries(Messaging.db, "\"" + table + "\"");
    }

    private NotificationManager notifications() {
        return context.getSystemService(NotificationManager.class);
    }

    @Test
    public void flashSmsIsShownOnTheCarrierMessageScreenAndNotStored() throws Exception {
        Messaging.beDefaultSmsApp(context, true);

        deliverSms(SENDER, "Flash news", true);

        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(CarrierMessageActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(CarrierMessageActivity.class, started).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(SENDER, ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Flash news", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals(0, rows(PostDao.tableName));
    }

    @Test
    public void smsFromANewSenderIsStoredUnreadInOneThread() throws Exception {
        Messaging.beDefaultSmsApp(context, true);

        deliverSms(SENDER, "First", false);
        deliverSms(SENDER, "Second", false);

        assertEquals(1, rows(MediaItemDao.TABLENAME));
        MediaItem thread = (MediaItem) app.store.EntryDao.getInstance().queryFiltered(new query.ConversationQuery())
                .iterator().next();
        assertEquals(SENDER, thread.title);
        query.MessageQuery inThread = new query.MessageQuery();
        inThread.threadId = thread.id;
        inThread.sortDateAscending = true;
        java.util.List<Task> stored = new java.util.ArrayList<>(app.store.RecordDao.getInstance().queryRecords(inThread));
        assertEquals(2, stored.size());
        assertEquals("Second", stored.get(1).code);
        assertEquals(RecordState.INBOX.value(), stored.get(0).color);
        assertEquals(RecipientType.DONE.value(), stored.get(0).label);
        assertEquals(ConversationKind.SMS.value(), stored.get(0).tag);
        assertFalse(stored.get(0).flagD);
        // The ringer mode is read from a system service looked up under a hidden name (null), so
        // the sound and the notification after the store are never reached.
        assertNull(shadowOf(notifications()).getNotification(345767));
    }

    @Test
    public void blockedSenderIsLoggedAndCountedForTheDayInsteadOfStored() throws Exception {
        AdsState.getBannerCache().put(SENDER, "Spammer");
        AdsState.getConfiguration().notifyBlocked = true;

        deliverSms(SENDER, "Buy now", false);
        deliverSms(SENDER, "Buy again", false);

        assertEquals(0, rows(PostDao.tableName));
        assertEquals(2, rows(LogEntryDao.TABLENAME));
        assertTrue(Messaging.broadcast(context, BlocklistActivity.class.getName()) != null);
        android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        assertEquals(2, prefs.getInt(StringDecoder.decode(-50894083795620L), 0));
        assertEquals(app.util.MessageUtils.getTodayStart().getTime(), prefs.getLong(StringDecoder.decode(-50821069351588L), 0));
        // The notification manager is looked up under a hidden name (null): nothing is posted.
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void allowListPatternsAndKeywordsDecideWhatIsBlocked() throws Exception {
        AdsState.getNativeCache().put("\\+1555.*", "Pattern");
        AdsState.getInterstitialCache().put("+15555550999", "Friend");
        AdsState.getPendingEntries().add(new String[]{"prize"});

        // The allow list beats the pattern; kept only while this is the default SMS app.
        deliverSms("+15555550999", "hello", false);
        assertEquals(0, rows(PostDao.tableName));
        assertEquals(0, rows(LogEntryDao.TABLENAME));
        // Any other number the pattern matches is blocked.
        deliverSms("+15555550100", "hello", false);
        assertEquals(1, rows(LogEntryDao.TABLENAME));
        // A keyword must stand next to one of the separators the code writes (hidden strings), so in
        // a language with spaces "prize" alone does not match ...
        AdsState.getNativeCache().clear();
        deliverSms("+4930123456", "you won a prize", false);
        assertEquals(1, rows(PostDao.tableName));
        // ... while in a language written without spaces any occurrence does.
        Locale.setDefault(Locale.JAPANESE);
        deliverSms("+4930123456", "you won a prize", false);
        assertEquals(2, rows(LogEntryDao.TABLENAME));
    }

    @Test
    public void mmsNoticeStopsWhereItsContentLocationIsDecodedWithAHiddenCharsetName() throws Exception {
        Messaging.beDefaultSmsApp(context, true);
        Intent intent = new Intent(StringDecoder.decode(-53333625219748L)).setClass(context, MmsMessageReceiver.class);
        intent.putExtra(StringDecoder.decode(-53715877309092L), Messaging.notificationInd(SENDER, "http://mmsc.example/m1"));

        context.sendOrderedBroadcast(intent, null);
        Messaging.drain();

        // Charset.forName of the charset's hidden name throws: no message, no pending row, no download.
        assertEquals(0, rows(PostDao.tableName));
        assertEquals(0, rows(app.db.entity.RecordDao.TABLENAME));
        assertNull(shadowOf(SmsManager.getDefault()).getLastDownloadedMultimediaMessageParams());
    }

    @Test
    public void numberPolicyAllowsBlocksAndMatchesPatternsUnlessExcepted() {
        AdsState.getInterstitialCache().put("+15555550001", "Friend");
        AdsState.getBannerCache().put("+15555550001", "Also blocked");
        AdsState.getBannerCache().put("+15555550002", "Spammer");
        AdsState.getNativeCache().put("\\+1555.*", "Pattern");
        AdsState.getRewardCache().put("+15555550003", "Excepted");

        assertEquals(Boolean.FALSE, MmsReceiver.lookupNumberPolicy("+15555550001").getKey());
        Map.Entry blocked = MmsReceiver.lookupNumberPolicy("+15555550002");
        assertEquals(Boolean.TRUE, blocked.getKey());
        assertEquals("Spammer", blocked.getValue());
        assertEquals("Pattern", MmsReceiver.lookupNumberPolicy("+1 555 555 0004").getValue());
        assertEquals(Boolean.FALSE, MmsReceiver.lookupNumberPolicy("+15555550003").getKey());
        assertEquals(Boolean.FALSE, MmsReceiver.lookupNumberPolicy("+4930123456").getKey());
    }

    @Test
    public void downloadedMmsIsStoredWithItsAttachmentsAndNotified() throws Exception {
        Messaging.beDefaultSmsApp(context, true);
        MediaItem thread = Messaging.thread(SENDER);
        Task placeholder = Messaging.message(thread, RecordState.INBOX.value(), ConversationKind.MMS.value(),
                RecipientType.PENDING.value(), "");
        Note3 pending = new Note3();
        pending.count = placeholder.id;
        pending.label = "http://mmsc.example/m1";
        pending.author = "T-42";
        pending.summary = RecipientType.PENDING.value();
        LinkDao.getInstance().insert(pending);
        File file = new File(context.getCacheDir(), "download.pdu");
        app.util.AppUtils.writeToFile(retrieveConf(), file);

        Intent result = new Intent(context, MmsDownloadReceiver.class);
        result.putExtra(StringDecoder.decode(-54583460702884L), file.getAbsolutePath());
        result.putExtra(StringDecoder.decode(-54600640572068L), (long) placeholder.id);
        context.sendOrderedBroadcast(result, null, null, null, Activity.RESULT_OK, null, null);
        Messaging.drain();

        assertFalse(file.exists());
        Task stored = Messaging.load(placeholder.id);
        assertEquals(RecipientType.RECEIVED.value(), stored.label);
        assertEquals(1, rows(FileDao.TABLENAME));
        assertEquals(RecipientType.RECEIVED.value(),
                ((Note3) LinkDao.getInstance().query(new query.LinkQuery()).iterator().next()).summary);
        // The ringer mode's service is looked up under a hidden name (null), so neither the
        // notification nor the acknowledgement after it is reached.
        assertNull(shadowOf(notifications()).getNotification(345767));
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultimediaMessageParams());
    }

    /** An m-retrieve-conf (a composed m-send-req relabelled) with one unnamed image part. */
    private static byte[] retrieveConf() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        SendReq req = new SendReq();
        req.setTo(new EncodedString[]{new EncodedString("+15555550999")});
        MmsPart part = new MmsPart();
        part.setContentType("image/png".getBytes());
        part.setData(png.toByteArray());
        PartList body = new PartList();
        body.addPart(part);
        req.setBody(body);
        byte[] pdu = new PduWriter(null, req).compose();
        pdu[1] = (byte) 0x84;
        return pdu;
    }
}
