package co.caldeto.messenger.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telephony.SmsManager;

import app.db.entity.MediaItem;
import app.db.entity.Task;
import co.caldeto.messenger.activity.MessageNotificationActivity;
import strings.StringDecoder;
import types.ConversationKind;
import types.RecipientType;
import types.RecordState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Notification actions (job 5), sent as the code that builds each notification writes them. The
 * receiver and the screen that handle them check for actions of their own ids, so none matches.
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

    @Test
    public void markReadAndRetryActionsAreNotTheReceiversActions() throws Exception {
        Task unread = Messaging.message(thread, RecordState.INBOX.value(), ConversationKind.SMS.value(),
                RecipientType.DONE.value(), "one");
        Task failed = Messaging.message(thread, RecordState.SENT.value(), ConversationKind.SMS.value(),
                RecipientType.FAILED.value(), "again");
        // As MessageNotifier.addDismissAction writes it ...
        Intent dismiss = new Intent(context, MessageNotificationReceiver.class);
        dismiss.setAction(StringDecoder.decode(-52968552999588L));
        dismiss.putExtra(StringDecoder.decode(-52994322803364L), new long[]{unread.id});
        dismiss.putExtra(StringDecoder.decode(-53011502672548L), 345768);
        // ... and as SentMessageReceiver's failure notification writes its retry action.
        Intent retry = new Intent(context, MessageNotificationReceiver.class);
        retry.setAction(StringDecoder.decode(-24832222243492L));
        retry.putExtra(StringDecoder.decode(-24862287014564L), (long) failed.id);
        retry.putExtra(StringDecoder.decode(-24875171916452L), 77);

        context.sendBroadcast(dismiss);
        context.sendBroadcast(retry);
        Messaging.drain();

        assertFalse(Messaging.load(unread.id).flagD);
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }

    @Test
    public void downloadActionIsNotTheNotificationScreensAction() {
        Task pending = Messaging.message(thread, RecordState.INBOX.value(), ConversationKind.MMS.value(),
                RecipientType.PENDING.value(), "");
        // As MessageNotifier.addOpenMessageAction writes it.
        Intent download = new Intent(context, MessageNotificationActivity.class);
        download.setAction(StringDecoder.decode(-53174711429796L));
        download.putExtra(StringDecoder.decode(-53200481233572L), (long) pending.id);
        download.putExtra(StringDecoder.decode(-53213366135460L), thread.id);
        download.putExtra(StringDecoder.decode(-53234840971940L), 345767);

        Robolectric.buildActivity(MessageNotificationActivity.class, download).setup();

        assertNull(shadowOf(context).getNextStartedActivity());
        assertNull(shadowOf(SmsManager.getDefault()).getLastDownloadedMultimediaMessageParams());
    }
}
