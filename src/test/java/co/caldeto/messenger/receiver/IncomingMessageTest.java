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
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.widget.TextView;

import ads2.AdsState;
import app.db.entity.FileDao;
import app.db.entity.LogEntryDao;
import app.db.entity.MediaItem;
import app.db.entity.MediaItemDao;
import app.db.entity.PostDao;
import app.db.entity.Task;
import app.mms.MmsReceiver;
import app.store.EntryDao;
import app.store.Tables;
import app.util.MessageUtils;
import co.caldeto.messenger.R;
import co.caldeto.messenger.activity.BlocklistActivity;
import co.caldeto.messenger.activity.CarrierMessageActivity;
import query.ConversationQuery;
import query.MessageQuery;
import strings.StringDecoder;
import types.ConversationKind;
import types.RecipientType;
import types.RecordState;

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

/**
 * Receiving: an SMS (job 1), the WAP push of an MMS (job 2), the MMS download result (job 3), and
 * the sender rules. The system's intents carry the action and extra names the receivers ask for.
 */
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

    /** SMS_DELIVER as SmsMessageReceiver reads it: its action and the pdus extra. */
    private Intent smsIntent(String sender, String text, boolean flash) throws Exception {
        Intent intent = new Intent(StringDecoder.decode(-50331443079844L)).setClass(context, SmsMessageReceiver.class);
        return intent.putExtra(StringDecoder.decode(-50533306542756L), new byte[][]{Messaging.smsDeliverPdu(sender, text, flash)});
    }

    private void deliverSms(String sender, String text, boolean flash) throws Exception {
        context.sendOrderedBroadcast(smsIntent(sender, text, flash), null);
        Messaging.drain();
    }

    private long rows(String table) {
        return Tables.rows(Messaging.db, table);
    }

    @Test
    public void smsFromANewSenderIsStoredUnreadInANewThread() throws Exception {
        Messaging.beDefaultSmsApp(context, true);

        deliverSms(SENDER, "Hello", false);

        MediaItem thread = (MediaItem) EntryDao.getInstance().queryFiltered(new ConversationQuery()).iterator().next();
        assertEquals(SENDER, thread.title);
        MessageQuery inThread = new MessageQuery();
        inThread.threadId = thread.id;
        Task stored = (Task) app.store.RecordDao.getInstance().queryRecords(inThread).iterator().next();
        assertEquals("Hello", stored.code);
        assertEquals(RecordState.INBOX.value(), stored.color);
        assertEquals(RecipientType.DONE.value(), stored.label);
        assertEquals(ConversationKind.SMS.value(), stored.tag);
        assertFalse(stored.flagD);
        // The ringer's service is looked up under a hidden name (null): no notification follows.
        assertNull(shadowOf(context.getSystemService(android.app.NotificationManager.class)).getNotification(345767));

        // The ordered broadcast the receiver holds open while the SMS is handled is aborted.
        BroadcastReceiver.PendingResult broadcast = new BroadcastReceiver.PendingResult(0, null, null, 0, true, false, null, 0, 0);
        SmsMessageReceiver receiver = new SmsMessageReceiver();
        receiver.setPendingResult(broadcast);
        receiver.onReceive(context, smsIntent(SENDER, "Again", false));
        Messaging.drain();
        assertTrue(broadcast.getAbortBroadcast());
    }

    @Test
    public void withTheThreadStoresOwnHiddenSqlTheSmsIsLost() throws Exception {
        EntryDao.resetInstance();
        Messaging.beDefaultSmsApp(context, true);

        deliverSms(SENDER, "Hello", false);

        assertEquals(0, rows(MediaItemDao.TABLENAME));
        assertEquals(0, rows(PostDao.tableName));
    }

    @Test
    public void flashSmsOpensTheCarrierMessageScreenWhichReadsOtherKeys() throws Exception {
        Messaging.beDefaultSmsApp(context, true);

        deliverSms(SENDER, "Flash news", true);

        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(CarrierMessageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(SENDER, started.getStringExtra(StringDecoder.decode(-50559076346532L)));
        assertEquals(0, rows(PostDao.tableName));
        // The screen asks for sender and text under keys of its own: the dialog shows neither.
        CarrierMessageActivity screen = Robolectric.buildActivity(CarrierMessageActivity.class, started).setup().get();
        // In the light mode the screen takes the light theme.
        android.util.TypedValue light = new android.util.TypedValue();
        assertTrue(screen.getTheme().resolveAttribute(android.R.attr.isLightTheme, light, true) && light.data != 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void blockedSenderIsLoggedEachTimeButTheDayCountIsReadUnderAnotherKey() throws Exception {
        AdsState.getBlockedNumbers().put(SENDER, "Spammer");
        AdsState.getConfiguration().notifyBlocked = true;

        deliverSms(SENDER, "Buy now", false);
        deliverSms(SENDER, "Buy again", false);

        assertEquals(0, rows(PostDao.tableName));
        assertEquals(2, rows(LogEntryDao.TABLENAME));
        assertNotNull(Messaging.broadcast(context, BlocklistActivity.class.getName()));
        // The count is read under one key and written under another, so each message writes 1;
        // the notification manager (a hidden service name) is null, so nothing is posted.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        assertEquals(1, prefs.getInt(StringDecoder.decode(-50894083795620L), 0));
        assertEquals(MessageUtils.getTodayStart().getTime(), prefs.getLong(StringDecoder.decode(-50821069351588L), 0));
    }

    @Test
    public void allowListPatternsAndKeywordsDecideWhatIsBlocked() throws Exception {
        AdsState.getBlockedPatterns().put("\\+1555.*", "Pattern");
        AdsState.getAllowedNumbers().put("+15555550999", "Friend");
        AdsState.getKeywordGroups().add(new String[]{"prize"});

        // The allow list beats the pattern; kept only while this is the default SMS app.
        deliverSms("+15555550999", "hello", false);
        assertEquals(0, rows(PostDao.tableName));
        assertEquals(0, rows(LogEntryDao.TABLENAME));
        // Any other number the pattern matches is blocked, once however many patterns match.
        AdsState.getBlockedPatterns().put("\\+15555.*", "Pattern too");
        deliverSms("+15555550100", "hello", false);
        assertEquals(1, rows(LogEntryDao.TABLENAME));
        // A keyword must stand next to one of the separators the code writes (hidden strings), so in
        // a language with spaces "prize" alone does not match ...
        AdsState.getBlockedPatterns().clear();
        deliverSms("+4930123456", "you won a prize", false);
        assertEquals(1, rows(PostDao.tableName));
        // ... while in a language written without spaces any occurrence does.
        Locale.setDefault(Locale.JAPANESE);
        deliverSms("+4930123456", "you won a prize", false);
        assertEquals(2, rows(LogEntryDao.TABLENAME));
    }

    @Test
    public void numberPolicyAllowsBlocksAndMatchesPatternsUnlessExcepted() {
        AdsState.getAllowedNumbers().put("+15555550001", "Friend");
        AdsState.getBlockedNumbers().put("+15555550001", "Also blocked");
        AdsState.getBlockedNumbers().put("+15555550002", "Spammer");
        AdsState.getBlockedPatterns().put("\\+1555.*", "Pattern");
        AdsState.getPatternExceptions().put("+15555550003", "Excepted");

        assertEquals(Boolean.FALSE, MmsReceiver.lookupNumberPolicy("+15555550001").getKey());
        Map.Entry blocked = MmsReceiver.lookupNumberPolicy("+15555550002");
        assertEquals(Boolean.TRUE, blocked.getKey());
        assertEquals("Spammer", blocked.getValue());
        assertEquals("Pattern", MmsReceiver.lookupNumberPolicy("+1 555 555 0004").getValue());
        assertEquals(Boolean.FALSE, MmsReceiver.lookupNumberPolicy("+15555550003").getKey());
        assertEquals(Boolean.FALSE, MmsReceiver.lookupNumberPolicy("+4930123456").getKey());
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
    public void downloadResultFindsNoFileUnderTheKeysItReads() throws Exception {
        MediaItem thread = Messaging.thread(SENDER);
        Task placeholder = Messaging.message(thread, RecordState.INBOX.value(), ConversationKind.MMS.value(),
                RecipientType.PENDING.value(), "");
        File file = new File(context.getCacheDir(), "download.pdu");
        app.util.AppUtils.writeToFile(new byte[]{(byte) 0x8C, (byte) 0x84}, file);

        // As MmsReceiver's download PendingIntent carries it: the file's path and the message id.
        Intent result = new Intent(context, MmsDownloadReceiver.class);
        result.putExtra(StringDecoder.decode(-54583460702884L), file.getAbsolutePath());
        result.putExtra(StringDecoder.decode(-54600640572068L), (long) placeholder.id);
        context.sendOrderedBroadcast(result, null, null, null, Activity.RESULT_OK, null, null);
        Messaging.drain();

        // The receiver asks for the path under another key: new File(null) throws and is logged.
        assertTrue(file.exists());
        assertEquals(RecipientType.PENDING.value(), Messaging.load(placeholder.id).label);
        assertEquals(0, rows(FileDao.TABLENAME));
    }
}
