package co.caldeto.messenger.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import app.db.entity.MediaItem;
import app.db.entity.Note3;
import app.db.entity.Task;
import app.store.LinkDao;
import co.caldeto.messenger.R;
import co.caldeto.messenger.activity.MessageNotificationActivity;
import co.caldeto.messenger.activity.NotificationMessageActivity;
import strings.StringDecoder;
import types.ConversationKind;
import types.RecipientType;
import types.RecordState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * Notification actions (job 5), each sent as the code that builds the notification writes it.
 * Every notification of these paths is handled through a NotificationManager looked up under a
 * hidden service name, which gives null: the work before that lookup is done, then it throws.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationActionTest {

    private Application context;
    private MediaItem thread;

    @Before
    public void setUp() {
        context = Messaging.setUp();
        thread = Messaging.thread("+15555550123");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void markReadMarksTheMessagesReadAndSeenBeforeTheCancelFails() {
        Task first = Messaging.message(thread, RecordState.INBOX.value(), ConversationKind.SMS.value(),
                RecipientType.DONE.value(), "one");
        Task second = Messaging.message(thread, RecordState.INBOX.value(), ConversationKind.SMS.value(),
                RecipientType.DONE.value(), "two");
        // As MessageNotifier.addDismissAction writes it.
        Intent dismiss = new Intent(context, MessageNotificationReceiver.class);
        dismiss.setAction(StringDecoder.decode(-52968552999588L));
        dismiss.putExtra(StringDecoder.decode(-52994322803364L), new long[]{first.id, second.id});
        dismiss.putExtra(StringDecoder.decode(-53011502672548L), 345768);

        context.sendBroadcast(dismiss);
        assertThrows(NullPointerException.class, NotificationActionTest::idle);

        for (Task task : new Task[]{first, second}) {
            Task stored = Messaging.load(task.id);
            assertTrue(stored.flagD);
            assertTrue(stored.flagC);
        }
    }

    @Test
    public void retrySendsTheFailedMessageAgain() {
        Task failed = Messaging.message(thread, RecordState.SENT.value(), ConversationKind.SMS.value(),
                RecipientType.FAILED.value(), "again");
        // As SentMessageReceiver's failure notification writes its retry action.
        Intent retry = new Intent(context, MessageNotificationReceiver.class);
        retry.setAction(StringDecoder.decode(-24832222243492L));
        retry.putExtra(StringDecoder.decode(-24862287014564L), (long) failed.id);
        retry.putExtra(StringDecoder.decode(-24875171916452L), 77);

        context.sendBroadcast(retry);
        assertThrows(NullPointerException.class, NotificationActionTest::idle);

        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("again", sent.getText());
        assertEquals(thread.path, sent.getDestinationAddress());
    }

    @Test
    public void downloadActionRequestsTheMmsOrExplainsWhyItCannot() throws Exception {
        Task pending = Messaging.message(thread, RecordState.INBOX.value(), ConversationKind.MMS.value(),
                RecipientType.PENDING.value(), "");
        Note3 row = new Note3();
        row.count = pending.id;
        row.label = "http://mmsc.example/m1";
        row.summary = RecipientType.PENDING.value();
        LinkDao.getInstance().insert(row);
        // As MessageNotifier.addOpenMessageAction writes it.
        Intent download = new Intent(context, MessageNotificationActivity.class);
        download.setAction(StringDecoder.decode(-53174711429796L));
        download.putExtra(StringDecoder.decode(-53200481233572L), (long) pending.id);
        download.putExtra(StringDecoder.decode(-53213366135460L), thread.id);
        download.putExtra(StringDecoder.decode(-53234840971940L), 345767);

        // Another app is the default SMS app now: the download is refused and explained.
        Messaging.beDefaultSmsApp(context, false);
        Robolectric.buildActivity(MessageNotificationActivity.class, download).setup();
        Intent explained = shadowOf(context).getNextStartedActivity();
        assertEquals(NotificationMessageActivity.class.getName(), explained.getComponent().getClassName());
        Robolectric.buildActivity(NotificationMessageActivity.class, explained).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.mms_download_blocked_title),
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(context.getString(R.string.mms_download_blocked_message),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());

        // As the default SMS app with a ready SIM the platform is asked to download it.
        Messaging.beDefaultSmsApp(context, true);
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        assertThrows(NullPointerException.class,
                () -> Robolectric.buildActivity(MessageNotificationActivity.class, download).setup());
        ShadowSmsManager.DownloadMultimediaMessageParams params =
                shadowOf(SmsManager.getDefault()).getLastDownloadedMultimediaMessageParams();
        assertEquals("http://mmsc.example/m1", params.getLocationUrl());
        Intent result = shadowOf(params.getDownloadedIntent()).getSavedIntent();
        assertEquals(params.getContentUri().getPath(), result.getStringExtra(StringDecoder.decode(-54583460702884L)));
        assertEquals((long) pending.id, result.getLongExtra(StringDecoder.decode(-54600640572068L), -1));

        // The platform reports a failed manual download: the message is marked failed.
        context.sendOrderedBroadcast(result, null, null, null, SmsManager.MMS_ERROR_HTTP_FAILURE, null, null);
        Messaging.drain();
        assertEquals(RecipientType.FAILED.value(), Messaging.load(pending.id).label);
    }
}
