package co.caldeto.messenger.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.SmsManager;

import ads2.AdsState;
import app.db.entity.MediaItem;
import app.db.entity.Task;
import app.message.ContactLoader;
import app.util.AppUtils;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import co.caldeto.messenger.provider.MmsFileProvider;
import co.caldeto.messenger.receiver.Messaging;
import co.caldeto.messenger.worker.MmsWorker;
import model.ContactInfo;
import strings.StringDecoder;
import types.ConversationKind;
import types.RecipientType;
import types.RecordState;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 6: boot, install referrer, quick reply, MmsWorker, contacts, and the MMS file provider. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    private Application context;

    @Before
    public void setUp() {
        context = Messaging.setUp();
    }

    @Test
    public void bootStartsTheAppWhichKeepsTheMmsWorkerScheduled() throws Exception {
        AdsState.setInitialized(false);

        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AdsState.isInitialized());
        List<WorkInfo> work = WorkManager.getInstance(context)
                .getWorkInfosForUniqueWork(MmsWorker.class.getName()).get(10, TimeUnit.SECONDS);
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
    }

    @Test
    public void installReferrerIsKeptOnce() {
        String extra = StringDecoder.decode(-25042675640996L);
        context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra(extra, "utm_source=first"));
        context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra(extra, "utm_source=second"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("utm_source=first", PreferenceManager.getDefaultSharedPreferences(context)
                .getString(StringDecoder.decode(-25081330346660L), null));
    }

    @Test
    public void quickReplySendsTheTextToTheRecipient() {
        MessageSendingService service = Robolectric.buildIntentService(MessageSendingService.class).create().get();
        Intent reply = new Intent(StringDecoder.decode(-3016305316L), Uri.parse("smsto:5551234?body=x"));
        reply.putExtra(StringDecoder.decode(-183404931748L), "On my way");

        service.onHandleIntent(reply);

        android.telephony.SmsManager sms = SmsManager.getDefault();
        assertEquals("5551234", shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("On my way", shadowOf(sms).getLastSentTextMessageParams().getText());
    }

    @Test
    public void workerSendsAgainWhatIsStillPendingPastARefusedOne() throws Exception {
        MediaItem thread = Messaging.thread("+15555550123");
        Messaging.message(thread, RecordState.SENT.value(), ConversationKind.SMS.value(), RecipientType.SUCCESS.value(), "done");
        // the phone refuses an empty text
        Task refused = Messaging.message(thread, RecordState.SENT.value(), ConversationKind.SMS.value(), RecipientType.PENDING.value(), "");
        refused.startTime = new java.util.Date(refused.startTime.getTime() - 60000);
        app.store.RecordDao.getInstance().update(refused);
        Messaging.message(thread, RecordState.SENT.value(), ConversationKind.SMS.value(), RecipientType.PENDING.value(), "stuck");

        ListenableWorker.Result result = new MmsWorker(context, parameters()).doWork();
        Messaging.drain();

        assertEquals(ListenableWorker.Result.success(), result);
        assertEquals(RecipientType.FAILED.value(), Messaging.load(refused.id).label);
        assertEquals("stuck", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    private static WorkerParameters parameters() {
        return new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, Runnable::run, null, null, null, null);
    }

    @Test
    public void workerSendsTheQueuedReadReport() throws Exception {
        MediaItem thread = Messaging.thread("+15555550123");
        Task read = Messaging.message(thread, RecordState.INBOX.value(), ConversationKind.MMS.value(), RecipientType.SUCCESS.value(), "Photo");
        read.flagD = true;
        app.store.RecordDao.getInstance().update(read);
        app.db.entity.Note3 report = new app.db.entity.Note3(null, read.id, null, null, null, "<mid-1@mmsc>", "+15555550100",
                "+15555550123", false, new java.util.Date());
        app.store.MessagingStores.answerAllLinks(Messaging.db);
        app.store.LinkDao.getInstance().insert(report);

        new MmsWorker(context, parameters()).doWork();
        Messaging.drain();

        assertTrue(((app.db.entity.Note3) app.store.LinkDao.getInstance().find(new query.LinkQuery()).iterator().next()).flagged);
        Uri pdu = shadowOf(SmsManager.getDefault()).getLastSentMultimediaMessageParams().getContentUri();
        byte[] sent = java.nio.file.Files.readAllBytes(new File(pdu.getPath()).toPath());
        // X-Mms-Message-Type: m-read-rec-ind
        assertEquals(0x8C, sent[0] & 0xFF);
        assertEquals(0x87, sent[1] & 0xFF);
    }

    /** The address book as the contacts provider answers, with the column names the code asks for. */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String path = uri.getPath();
            MatrixCursor cursor;
            if (path.startsWith("/phone_lookup")) {
                cursor = new MatrixCursor(new String[]{StringDecoder.decode(-219407125654180L)});
                cursor.addRow(new Object[]{42L});
            } else if (path.equals("/data/phones")) {
                cursor = new MatrixCursor(new String[]{StringDecoder.decode(-221107932703396L),
                        StringDecoder.decode(-221125112572580L), StringDecoder.decode(-221150882376356L),
                        StringDecoder.decode(-221198127016612L), StringDecoder.decode(-221253961591460L)});
                cursor.addRow(new Object[]{42L, "+1 555-555-0123", 7L, "Ann", 99L});
            } else if (path.equals("/raw_contacts")) {
                cursor = new MatrixCursor(new String[]{StringDecoder.decode(-221464414988964L),
                        StringDecoder.decode(-221511659629220L)});
                cursor.addRow(new Object[]{7L, 1});
            } else {
                cursor = new MatrixCursor(new String[]{StringDecoder.decode(-221829487209124L)});
                cursor.addRow(new Object[]{new byte[]{1, 2, 3}});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactIsReadFromTheAddressBook() {
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(AddressBook.class).create(info);

        ContactInfo contact = ContactLoader.lookupContact("+15555550123", true);

        assertEquals(Long.valueOf(42), contact.id);
        assertEquals("+1 555-555-0123", contact.value);
        assertEquals(AppUtils.normalize("+1 555-555-0123"), contact.normalizedValue);
        assertEquals("Ann", contact.label);
        assertEquals(Integer.valueOf(1), contact.status);
        assertArrayEquals(new byte[]{1, 2, 3}, contact.blob);
        assertTrue(contact.detailsLoaded);
    }

    @Test
    public void mmsFileProviderWritesTheFileAndOpensEveryModeForWriting() throws Exception {
        ProviderInfo info = new ProviderInfo();
        info.authority = MmsFileProvider.class.getName();
        Robolectric.buildContentProvider(MmsFileProvider.class).create(info);
        File file = new File(context.getCacheDir(), "pdu.bin");
        Uri uri = new Uri.Builder().scheme("content").authority(MmsFileProvider.class.getName())
                .path(file.getAbsolutePath()).build();

        // (The descriptors stay open: closing one needs reflection into java.io the JVM refuses here.)
        ParcelFileDescriptor written = context.getContentResolver().openFileDescriptor(uri, "w");
        FileOutputStream out = new FileOutputStream(written.getFileDescriptor());
        out.write(new byte[]{1, 2, 3});
        out.flush();
        assertEquals(3, file.length());

        // The read-only mode is named by a hidden string, so "r" opens for writing too: truncated.
        context.getContentResolver().openFileDescriptor(uri, "r");
        assertEquals(0, file.length());
    }
}
