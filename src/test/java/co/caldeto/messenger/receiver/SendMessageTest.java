package co.caldeto.messenger.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.telephony.SmsManager;

import ads2.AdsState;
import app.db.entity.MediaItem;
import app.db.entity.PageRecordDao;
import app.db.entity.Task;
import app.util.AppUtils;
import app.util.MessageUtils;
import co.caldeto.messenger.activity.SendingFailedActivity;
import co.caldeto.messenger.provider.MmsFileProvider;
import enums.ServiceCode;
import pdu.PduMessage;
import pdu.PduParser;
import pdu.SendReq;
import strings.StringDecoder;
import types.ConversationKind;
import types.RecipientType;
import types.RecordState;

import java.io.File;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

/** Sending (job 4): MessageUtils.sendMessage, the sent and delivered reports, the failure screen, the scheduled send. */
@RunWith(RobolectricTestRunner.class)
public class SendMessageTest {

    private Application context;
    private MediaItem thread;
    private ShadowSmsManager sms;

    @Before
    public void setUp() {
        context = Messaging.setUp();
        thread = Messaging.thread("+15555550123");
        sms = shadowOf(SmsManager.getDefault());
    }

    private Task outgoing(String kind, String status, String text) {
        Task task = new Task();
        task.version = thread.id;
        task.name = thread.path;
        task.code = text;
        task.color = RecordState.SENT.value();
        task.tag = kind;
        task.label = status;
        task.startTime = new Date();
        return task;
    }

    /** The system answers a PendingIntent of a send with the radio's result code. */
    private void report(Intent intent, int resultCode) throws Exception {
        context.sendOrderedBroadcast(intent, null, null, null, resultCode, null, null);
        Messaging.drain();
    }

    private static Intent intentOf(PendingIntent pendingIntent) {
        return shadowOf(pendingIntent).getSavedIntent();
    }

    @Test
    public void smsIsSentThenStoredAsSentAndDelivered() throws Exception {
        AdsState.setOpenConversationId(thread.id);
        Task task = outgoing(ConversationKind.SMS.value(), null, "Hello");

        MessageUtils.sendMessage(task);

        ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
        assertEquals(thread.path, sent.getDestinationAddress());
        assertEquals("Hello", sent.getText());
        assertEquals(RecipientType.PENDING.value(), Messaging.load(task.id).label);

        report(intentOf(sent.getSentIntent()), Activity.RESULT_OK);
        assertEquals(RecipientType.SUCCESS.value(), Messaging.load(task.id).label);
        Intent told = Messaging.broadcast(context, SentMessageReceiver.class.getName());
        assertEquals((long) task.id, told.getLongExtra(StringDecoder.decode(-24961071262372L), -1));

        report(intentOf(sent.getDeliveryIntent()), Activity.RESULT_OK);
        Task delivered = Messaging.load(task.id);
        assertEquals(ServiceCode.DELIVERED.value(), delivered.extra);
        assertNotNull(delivered.endTime);
    }

    @Test
    public void failedSmsOpensTheFailureScreenWhichReadsOtherKeysAndCloses() throws Exception {
        AdsState.setOpenConversationId(thread.id);
        Task task = outgoing(ConversationKind.SMS.value(), null, "Hello");
        MessageUtils.sendMessage(task);

        report(intentOf(sms.getLastSentTextMessageParams().getSentIntent()), SmsManager.RESULT_ERROR_RADIO_OFF);

        assertEquals(RecipientType.FAILED.value(), Messaging.load(task.id).label);
        final Intent[] failed = new Intent[1];
        Messaging.await(() -> (failed[0] = shadowOf(context).getNextStartedActivity()) != null);
        assertEquals((long) task.id, failed[0].getLongExtra(StringDecoder.decode(-24265286560420L), -1));
        // The screen asks for the message id under a key of its own (-1): no message, no dialog.
        SendingFailedActivity screen = Robolectric.buildActivity(SendingFailedActivity.class, failed[0]).setup().get();
        assertTrue(screen.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void mmsGoesOutAsAPduFileAndItsConfirmedIdIsKept() throws Exception {
        Task task = outgoing(ConversationKind.MMS.value(), null, "Picture");

        MessageUtils.sendMessage(task);

        ShadowSmsManager.SendMultimediaMessageParams mms = sms.getLastSentMultimediaMessageParams();
        Uri uri = mms.getContentUri();
        assertEquals(MmsFileProvider.class.getName(), uri.getAuthority());
        File file = new File(uri.getPath());
        PduMessage pdu = new PduParser(AppUtils.readBytes(file)).parse();
        assertEquals(thread.path, ((SendReq) pdu).getTo()[0].getString());
        assertEquals("Picture", new String(((SendReq) pdu).getBody().getPart(0).getData(), "UTF-8"));

        // The confirmation comes under the extra the receiver reads (a hidden key).
        Intent result = intentOf(mms.getSentIntent());
        result.putExtra(StringDecoder.decode(-24557344336548L), Messaging.sendConf("mid-1"));
        report(result, Activity.RESULT_OK);

        assertEquals(RecipientType.SUCCESS.value(), Messaging.load(task.id).label);
        assertFalse(file.exists());
        assertEquals((long) task.id, DatabaseUtils.longForQuery(Messaging.db, "SELECT RECORD_ID FROM "
                + PageRecordDao.TABLENAME + " WHERE PARENT_ID = ?", new String[]{"mid-1"}));
    }

    /** The alarm as the conversation screen sets it (ConversationActivity.scheduleAlarm). */
    private void alarm(Task scheduled) throws Exception {
        Intent alarm = new Intent(context, ScheduledMessageReceiver.class);
        alarm.putExtra(StringDecoder.decode(-24248106691236L), (long) scheduled.id);
        context.sendBroadcast(alarm);
        Messaging.drain();
    }

    @Test
    public void scheduledMessageIsSentWhenItsAlarmFiresUnlessCancelledMeanwhile() throws Exception {
        Task cancelled = Messaging.message(thread, RecordState.SENT.value(), ConversationKind.SMS.value(),
                RecipientType.SCHEDULED.value(), "Never");
        cancelled.flagB = true;
        app.store.RecordDao.getInstance().update(cancelled);
        Task task = Messaging.message(thread, RecordState.SENT.value(), ConversationKind.SMS.value(),
                RecipientType.SCHEDULED.value(), "Later");

        alarm(cancelled);
        assertNull(sms.getLastSentTextMessageParams());
        alarm(task);

        assertEquals("Later", sms.getLastSentTextMessageParams().getText());
        assertEquals(thread.path, sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(RecipientType.PENDING.value(), Messaging.load(task.id).label);
        assertEquals(RecipientType.SCHEDULED.value(), Messaging.load(cancelled.id).label);
    }
}
