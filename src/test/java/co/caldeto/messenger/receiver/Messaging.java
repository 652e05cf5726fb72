package co.caldeto.messenger.receiver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;

import ads2.AdsState;
import app.db.entity.MediaItem;
import app.db.entity.Task;
import app.store.ContactDao;
import app.store.EntryDao;
import app.store.FileStore;
import app.store.ItemDao;
import app.store.LinkDao;
import app.store.LogDao;
import app.store.MainRecordStore;
import app.store.MessagingStores;
import app.store.RecordDao;
import app.store.RelationDao;
import app.store.SettingDao;
import app.store.Tables;
import app.store.TermDao;
import app.util.MessageUtils;
import query.MessageQuery;
import strings.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephony;

/**
 * Shared set-up of the messaging tests: an in-memory database whose thread store answers with every
 * stored thread (its own SQL is hidden: MessagingStores), fresh state, and PDU builders.
 */
public final class Messaging {

    public static SQLiteDatabase db;

    private Messaging() {
    }

    public static Application setUp() {
        Application context = RuntimeEnvironment.getApplication();
        db = Tables.open();
        RecordDao.resetInstance();
        FileStore.renew();
        ContactDao.renew();
        LogDao.renew();
        ItemDao.reset();
        TermDao.reset();
        SettingDao.reset();
        MainRecordStore.resetInstance();
        LinkDao.reset();
        RelationDao.reset();
        MessagingStores.answerAllRows(db);
        installSmsService();
        MessageUtils.initialize(context);
        if (AdsState.getConfiguration() == null) {
            AdsState.setConfiguration(new app.db.entity.SessionRecord());
        }
        AdsState.setOpenConversationId(-1);
        AdsState.getConfiguration().notifyBlocked = false;
        AdsState.getAllowedNumbers().clear();
        AdsState.getBlockedNumbers().clear();
        AdsState.getBlockedPatterns().clear();
        AdsState.getPatternExceptions().clear();
        AdsState.getKeywordGroups().clear();
        // The screens' gate: every permission granted and the permissions screen passed once.
        shadowOf(context).grantPermissions(AdsState.getPermissions().toArray(new String[0]));
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(StringDecoder.decode(-17505008036516L), true).apply();
        return context;
    }

    /**
     * The phone's SMS service, which SmsManager asks for the subscription it sends from; and
     * SmsManager.getDefault() is one object for the whole run: what it sent before is dropped.
     */
    public static void installSmsService() {
        org.robolectric.shadows.ShadowServiceManager.addBinderService("isms",
                com.android.internal.telephony.ISms.class, new com.android.internal.telephony.ISms.Default() {
                    @Override
                    public android.os.IBinder asBinder() {
                        return new android.os.Binder();
                    }
                });
        org.robolectric.shadows.ShadowSmsManager sms = shadowOf(android.telephony.SmsManager.getDefault());
        sms.clearLastSentTextMessageParams();
        sms.clearLastSentMultipartTextMessageParams();
        sms.clearLastSentMultimediaMessageParams();
        sms.clearLastDownloadedMultimediaMessageParams();
    }

    static void beDefaultSmsApp(Context context, boolean yes) {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(yes ? context.getPackageName() : "other.sms.app");
    }

    /** Waits for the work queued on the app's executor and runs what it posted to the main thread. */
    public static void drain() throws Exception {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            MessageUtils.getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                }
            }).get(10, TimeUnit.SECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last broadcast the app sent with this action, null when none. */
    public static android.content.Intent broadcast(Application context, String action) {
        android.content.Intent found = null;
        for (android.content.Intent intent : shadowOf(context).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found = intent;
            }
        }
        return found;
    }

    /** Runs the main thread until the condition holds (work on timers of up to a few seconds). */
    public static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static Task load(long id) {
        MessageQuery query = new MessageQuery();
        query.id = id;
        Collection result = RecordDao.getInstance().queryRecords(query);
        return result.isEmpty() ? null : (Task) result.iterator().next();
    }

    public static MediaItem thread(String number) {
        MediaItem thread = new MediaItem();
        thread.title = number;
        EntryDao.getInstance().insert(thread);
        return thread;
    }

    /** A stored message of a thread. */
    public static Task message(MediaItem thread, String state, String kind, String status, String text) {
        Task task = new Task();
        task.version = thread.id;
        task.name = thread.path;
        task.code = text;
        task.color = state;
        task.tag = kind;
        task.label = status;
        task.startTime = new java.util.Date();
        RecordDao.getInstance().insert(task);
        return task;
    }

    /**
     * A 3GPP SMS-DELIVER PDU (no SMSC, international sender, GSM 7-bit text), of message class 0
     * when flash is set.
     */
    public static byte[] smsDeliverPdu(String sender, String text, boolean flash) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        out.write(0x04);
        String digits = sender.replace("+", "");
        out.write(digits.length());
        out.write(0x91);
        for (int i = 0; i < digits.length(); i += 2) {
            int low = digits.charAt(i) - '0';
            int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0x0F;
            out.write((high << 4) | low);
        }
        out.write(0x00);
        out.write(flash ? 0x10 : 0x00);
        byte[] timestamp = {0x42, 0x10, 0x21, 0x71, 0x00, 0x00, 0x00};
        out.write(timestamp, 0, timestamp.length);
        out.write(text.length());
        byte[] packed = new byte[(text.length() * 7 + 7) / 8];
        int bit = 0;
        for (char c : text.toCharArray()) {
            for (int b = 0; b < 7; b++, bit++) {
                if (((c >> b) & 1) != 0) {
                    packed[bit / 8] |= (byte) (1 << (bit % 8));
                }
            }
        }
        out.write(packed, 0, packed.length);
        return out.toByteArray();
    }

    /** An m-notification-ind (WAP-209) from sender for a message at location. */
    public static byte[] notificationInd(String sender, String location) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x8C);
        out.write(0x82);
        text(out, 0x98, "T-42");
        out.write(0x8D);
        out.write(0x92);
        byte[] from = (sender + "/TYPE=PLMN").getBytes(StandardCharsets.US_ASCII);
        out.write(0x89);
        out.write(from.length + 2);
        out.write(0x80);
        out.write(from, 0, from.length);
        out.write(0);
        out.write(0x8A);
        out.write(0x80);
        out.write(0x8E);
        out.write(0x02);
        out.write(0x10);
        out.write(0x00);
        out.write(0x88);
        out.write(0x03);
        out.write(0x81);
        out.write(0x01);
        out.write(0x3C);
        text(out, 0x83, location);
        return out.toByteArray();
    }

    /** An m-send-conf with response status 128 (ok) and the message id. */
    public static byte[] sendConf(String messageId) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x8C);
        out.write(0x81);
        text(out, 0x98, "T-1");
        out.write(0x8D);
        out.write(0x92);
        out.write(0x92);
        out.write(0x80);
        text(out, 0x8B, messageId);
        return out.toByteArray();
    }

    private static void text(ByteArrayOutputStream out, int field, String value) {
        out.write(field);
        byte[] bytes = value.getBytes(StandardCharsets.US_ASCII);
        out.write(bytes, 0, bytes.length);
        out.write(0);
    }
}
