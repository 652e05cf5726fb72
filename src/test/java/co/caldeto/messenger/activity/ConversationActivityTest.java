package co.caldeto.messenger.activity;

import static co.caldeto.messenger.activity.ConvTests.drain;
import static co.caldeto.messenger.activity.ConvTests.message;
import static co.caldeto.messenger.activity.ConvTests.row;
import static co.caldeto.messenger.activity.ConvTests.thread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ads2.AdsState;
import app.db.entity.FileEntry;
import app.db.entity.MediaItem;
import app.db.entity.Task;
import app.store.EntryDao;
import app.store.FileStore;
import app.store.RecordDao;
import app.util.AppUtils;
import app.util.MessageUtils;
import co.caldeto.messenger.R;
import query.MessageQuery;
import query.SortOrder;
import strings.StringDecoder;
import types.ConversationKind;
import types.RecipientType;
import types.RecordState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

/** The conversation screen, opened the ways its callers open it. */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    private MediaItem anna;
    private Context app;

    @Before
    public void setUp() {
        ConvTests.openStores();
        app = RuntimeEnvironment.getApplication();
        anna = thread("Anna", "+15550001");
    }

    @After
    public void tearDown() {
        ConvTests.closeStores();
    }

    /** As ConversationListAdapter.openConversation sends it (request 7000000). */
    private Intent fromList(Task message) {
        Intent intent = new Intent(app, ConversationActivity.class);
        intent.putExtra(StringDecoder.decode(-78137061354148L), message.id);
        intent.putExtra(StringDecoder.decode(-78149946256036L), message.version);
        intent.putExtra(StringDecoder.decode(-78171421092516L), message.parentId);
        intent.putExtra(StringDecoder.decode(-78192895928996L), false);
        return intent;
    }

    private static List<Task> stored(MessageQuery query) {
        List<Task> tasks = new ArrayList<>();
        for (Object o : RecordDao.getInstance().queryRecords(query)) {
            tasks.add((Task) o);
        }
        return tasks;
    }

    private static List<Task> sentIn(MediaItem thread) {
        MessageQuery query = new MessageQuery();
        query.threadId = thread.id;
        query.state = RecordState.SENT;
        query.sortOrder = new SortOrder();
        return stored(query);
    }

    private static void type(ConversationActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.conv_input)).setText(text);
    }

    @Test
    public void aNotificationOpensItsThreadReadWithItsMessagesAndTheThreadCountsAsOpen() {
        Task received = message(anna, RecordState.INBOX, "Are you there?", 5);
        message(anna, RecordState.SENT, "Yes", 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.notify(77, new Notification());
        // MessageNotifier's extras: message, thread, notification id, from-notification flag.
        Intent intent = new Intent(app, ConversationActivity.class);
        intent.putExtra(StringDecoder.decode(-52680790190756L), received.id);
        intent.putExtra(StringDecoder.decode(-52693675092644L), received.version);
        intent.putExtra(StringDecoder.decode(-52715149929124L), 77);
        intent.putExtra(StringDecoder.decode(-52740919732900L), true);

        ActivityController<ConversationActivity> controller =
                Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        ConversationActivity screen = controller.get();
        drain();

        assertEquals("Anna", ((TextView) screen.findViewById(R.id.conv_title)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.conv_message_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Are you there?", ((TextView) row(list, 0).findViewById(R.id.conv_text)).getText().toString());
        assertEquals(anna.id.longValue(), AdsState.getOpenConversationId());
        assertEquals(0, shadowOf(notifications).size());
        MessageQuery unread = new MessageQuery();
        unread.read = false;
        assertTrue(stored(unread).isEmpty());

        controller.pause();
        assertEquals(-1, AdsState.getOpenConversationId());
    }

    @Test
    public void sendingStoresTheMessageSendsItAsSmsAndTellsTheListWhichOne() {
        Task last = message(anna, RecordState.INBOX, "Hi", 3);
        ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class, fromList(last)).setup().get();
        drain();

        type(screen, "See you at six");
        screen.findViewById(R.id.conv_send).performClick();
        drain();

        List<Task> sent = sentIn(anna);
        assertEquals(1, sent.size());
        Task task = sent.get(0);
        assertEquals("See you at six", task.code);
        assertEquals(ConversationKind.SMS.value(), task.tag);
        ShadowSmsManager.TextSmsParams sms = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("See you at six", sms.getText());
        assertEquals(anna.path, sms.getDestinationAddress());
        assertEquals("", ((EditText) screen.findViewById(R.id.conv_input)).getText().toString());
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.conv_message_list)).getAdapter().getItemCount());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(task.id.longValue(), result.getLongExtra(StringDecoder.decode(-8051785018020L), -1));
        assertEquals(task.id.longValue(), result.getLongExtra(StringDecoder.decode(-20451355601572L), -1));
        assertTrue(result.getBooleanExtra(StringDecoder.decode(-8064669919908L), false));
    }

    @Test
    public void theSendingDelayHoldsTheMessageBackForItsSeconds() {
        Task last = message(anna, RecordState.INBOX, "Hi", 3);
        ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class, fromList(last)).setup().get();
        drain();
        AdsState.getConfiguration().version = 9;
        try {
            type(screen, "Later");
            screen.findViewById(R.id.conv_send).performClick();
            drain();
            ShadowSmsManager sms = shadowOf(android.telephony.SmsManager.getDefault());
            assertNull(sms.getLastSentTextMessageParams());

            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(9));
            drain();
            assertEquals("Later", sms.getLastSentTextMessageParams().getText());
        } finally {
            AdsState.getConfiguration().version = 0;
        }
    }

    @Test
    public void aPickedFileIsAttachedCanBeRemovedAndGoesAlongAsMms() throws IOException {
        Task last = message(anna, RecordState.INBOX, "Send the photo", 3);
        ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class, fromList(last)).setup().get();
        drain();
        Intent picked = new Intent().setData(Uri.fromFile(file("photo.jpg", new byte[]{1, 2, 3})));
        Intent other = new Intent().setData(Uri.fromFile(file("other.txt", new byte[]{4})));

        // The pickers AttachmentMenu starts answer under 16000000.
        screen.onActivityResult(16000000, Activity.RESULT_OK, picked);
        screen.onActivityResult(16000000, Activity.RESULT_OK, other);
        ViewGroup attachments = screen.findViewById(R.id.conv_attachments);
        assertEquals(2, attachments.getChildCount());
        // Tapping an attachment offers open and remove; remove takes it off.
        attachments.getChildAt(1).performClick();
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        ConvTests.giveInflater(choices);
        row(choices, 1).performClick();
        drain();
        assertEquals(1, attachments.getChildCount());

        type(screen, "Here");
        screen.findViewById(R.id.conv_send).performClick();
        drain();

        Task task = sentIn(anna).get(0);
        assertEquals(ConversationKind.MMS.value(), task.tag);
        assertEquals(1, task.items.size());
        FileEntry entry = (FileEntry) task.items.iterator().next();
        assertTrue(entry.path.endsWith("photo.jpg"));
        SortOrder content = new SortOrder();
        content.messageId = task.id;
        FileEntry storedEntry = (FileEntry) FileStore.getInstance().query(content).iterator().next();
        assertEquals(3, storedEntry.data.length);
    }

    private File file(String name, byte[] data) throws IOException {
        File file = new File(app.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        return file;
    }

    @Test
    public void schedulingAsksForExactAlarmsThenStoresTheMessageForThePickedTime() {
        // A private conversation's scheduled message keeps its text for the alarm to send.
        anna.favorite = true;
        EntryDao.getInstance().update(anna);
        Task last = message(anna, RecordState.INBOX, "Remind me", 3);
        ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class, fromList(last)).setup().get();
        drain();

        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        screen.checkExactAlarmAndSchedule();
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(screen).getNextStartedActivity().getAction());

        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        screen.checkExactAlarmAndSchedule();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        date.onClick(date, DialogInterface.BUTTON_POSITIVE);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.onClick(time, DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.conv_schedule).getVisibility());

        type(screen, "Good morning");
        screen.findViewById(R.id.conv_send).performClick();
        drain();

        Task task = sentIn(anna).get(0);
        assertEquals(RecipientType.SCHEDULED.value(), task.label);
        assertEquals("Good morning", task.code);
        Calendar at = Calendar.getInstance();
        at.setTime(task.startTime);
        assertEquals(tomorrow.get(Calendar.DAY_OF_MONTH), at.get(Calendar.DAY_OF_MONTH));
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(task.startTime.getTime(), alarm.getTriggerAtMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(co.caldeto.messenger.receiver.ScheduledMessageReceiver.class.getName(),
                fired.getComponent().getClassName());
        assertEquals(task.id.longValue(), fired.getLongExtra(StringDecoder.decode(-24248106691236L), -1));
        assertEquals(null, shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams());
    }

    @Test
    public void aGroupOpensWithItsMembersAndItsColoursCanBeChanged() {
        MediaItem bob = thread("Bob", "+15550002");
        // A group MMS files its messages under the group of its senders (MmsReceiver's way).
        MediaItem group = MessageUtils.findThreadForContacts(new long[]{anna.id, bob.id});
        Task received = message(group, RecordState.INBOX, "Hi both", 1);
        ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class, fromList(received)).setup().get();
        drain();

        assertTrue(screen.isGroup);
        assertEquals("2 members", ((TextView) screen.findViewById(R.id.conv_subtitle)).getText().toString());
        View colours = screen.findViewById(R.id.conv_colors);
        assertEquals(View.VISIBLE, colours.getVisibility());
        colours.performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupColorsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(screen.thread.id.longValue(), started.getLongExtra(StringDecoder.decode(-18226562542244L), -1));

        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, null);
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra(StringDecoder.decode(-8034605148836L), false));
    }

    @Test
    public void aSelectedMessagesDetailsOpenInTheInfoScreen() {
        Task sent = message(anna, RecordState.SENT, "Delivered text", 2);
        sent.extra = enums.ServiceCode.DELIVERED.value();
        sent.endTime = new java.util.Date();
        RecordDao.getInstance().updateContent(sent);
        ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class, fromList(sent)).setup().get();
        drain();

        RecyclerView list = screen.findViewById(R.id.conv_message_list);
        row(list, 0).performLongClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.conv_selection_bar).getVisibility());
        screen.findViewById(R.id.conv_details).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertNotNull(started);

        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, started).setup().get();
        assertEquals(app.getString(R.string.sms), text(info, enums.SettingsItem.TYPE, R.id.value));
        assertEquals(app.getString(R.string.outgoing), text(info, enums.SettingsItem.STATUS, R.id.label));
        assertEquals("+15550001", text(info, enums.SettingsItem.STATUS, R.id.value));
        assertEquals(app.getString(R.string.sent), text(info, enums.SettingsItem.SOURCE, R.id.value));
        assertEquals(app.getString(R.string.delivery_delivered), text(info, enums.SettingsItem.CATEGORY, R.id.value));
        // The date pattern is a hidden string: the date shows as what that pattern formats to.
        String pattern = StringDecoder.decode(AppUtils.is24HourFormat() ? -8326662924964L : -8438332074660L);
        assertEquals(new java.text.SimpleDateFormat(pattern).format(sent.startTime), text(info, enums.SettingsItem.DATE, R.id.value));
        assertFalse(info.isFinishing());
    }

    private static String text(Activity screen, enums.SettingsItem item, int id) {
        return ((TextView) screen.findViewById(item.getViewId()).findViewById(id)).getText().toString();
    }
}
