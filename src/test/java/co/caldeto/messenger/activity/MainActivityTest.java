package co.caldeto.messenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import ads2.AdsState;
import app.db.entity.ActivityDao;
import app.db.entity.MediaItem;
import app.db.entity.Task;
import app.db.entity.TimedEntity;
import app.dialog.ActionDialog;
import app.dialog.ChoiceDialog;
import app.dialog.DeleteConfirmDialog;
import app.dialog.EditNoteDialog;
import app.dialog.ImageListDialog;
import app.dialog.WelcomeDialog;
import app.pref.ConversationListAdapter;
import app.store.RecordDao;
import app.store.Tables;
import app.util.AppUtils;
import co.caldeto.messenger.R;
import model.ConversationType;
import strings.StringDecoder;
import types.ConversationKind;
import types.RecipientType;
import types.RecordState;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The launcher list and the screens built on it (archive, private conversations, restore), the
 * selection toolbar joined to ConversationListAdapter, the lock set-up, back at the root and the
 * new-folder dialog. In this build each of the four screens stops in MainActivity.onCreate, after
 * its layout is inflated and its views bound, where ImageListDialog parses its highlight colour:
 * a hidden string whose digits are no colour. The other tests use such a stopped screen as host.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    private SharedPreferences prefs;
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        db = MainTests.openStores();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    @After
    public void tearDown() {
        AdsState.setPermissionsScreenOpened(false);
    }

    /** Starts the screen from the intent; returns it where its start stopped. */
    private static <T extends MainActivity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        try {
            controller.setup();
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Unknown color", e.getMessage());
            boolean inMenu = false;
            for (StackTraceElement element : e.getStackTrace()) {
                inMenu |= element.getClassName().equals(ImageListDialog.class.getName());
            }
            assertTrue(inMenu);
        }
        T screen = controller.get();
        assertSame(screen.recyclerView, screen.findViewById(R.id.recyclerView));
        assertSame(screen.titleView, screen.findViewById(R.id.titleView));
        return screen;
    }

    private MainActivity main() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return start(MainActivity.class, launch);
    }

    /** A received message of a thread whose address is a phone number (the thread kept in memory). */
    private static Task message() {
        Task task = new Task();
        task.version = 7;
        task.name = "+15550100";
        task.code = "hello";
        task.color = RecordState.INBOX.value();
        task.label = RecipientType.SUCCESS.value();
        task.tag = ConversationKind.SMS.value();
        task.startTime = new Date();
        RecordDao.getInstance().insert(task);
        task.category = new MediaItem();
        task.category.id = 7L;
        task.category.title = "+15550100";
        return task;
    }

    /** Selects the conversation as a long press does, on a row of the adapter's own layout. */
    private static ConversationListAdapter select(MainActivity main, Task task) throws Exception {
        ConversationListAdapter adapter = new ConversationListAdapter(Collections.singletonList(task), null, false, main);
        main.adapter = adapter;
        View row = LayoutInflater.from(main).inflate(R.layout.conversation_item, null);
        Method toggle = ConversationListAdapter.class.getDeclaredMethod("toggleSelection", View.class, TimedEntity.class);
        toggle.setAccessible(true);
        toggle.invoke(adapter, row, task);
        return adapter;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screensStopAtTheHiddenHighlightColourWithTheirViewsBound() {
        MainActivity main = main();
        // Not the default SMS app: the banner is up before the stop.
        assertEquals(View.VISIBLE, main.bannerLayout.getVisibility());
        // The callers' intents: the options menu for the archive and the private list, VIEW on
        // a backup file for the restore screen.
        start(ArchiveActivity.class, new Intent(main, ArchiveActivity.class));
        start(PrivateConversationsActivity.class, new Intent(main, PrivateConversationsActivity.class));
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File("/sdcard/backup" + StringDecoder.decode(-13656717339300L))));
        start(RestoreActivity.class, view.setClass(main, RestoreActivity.class));
    }

    @Test
    public void theListShowsASentSmsAndAnUnreadOneWithItsCount() {
        MainActivity main = main();
        Task sent = message();
        sent.color = RecordState.SENT.value();
        sent.code = "On my way";
        Task unread = message();
        unread.priority = 2;
        sent.loaded = unread.loaded = true;
        ConversationListAdapter adapter = new ConversationListAdapter(java.util.Arrays.asList(sent, unread), null, false, main);
        // the adapter asks for its inflater by a hidden service name, which gives none here
        adapter.inflater = LayoutInflater.from(main);

        View[] rows = new View[2];
        for (int i = 0; i < 2; i++) {
            androidx.recyclerview.widget.RecyclerView.ViewHolder holder =
                    adapter.onCreateViewHolder(main.recyclerView, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            rows[i] = holder.itemView;
        }

        assertEquals("On my way", text(rows[0], R.id.conversationSnippet));
        assertEquals(View.INVISIBLE, rows[0].findViewById(R.id.unreadCount).getVisibility());
        assertEquals("hello", text(rows[1], R.id.conversationSnippet));
        assertEquals(View.VISIBLE, rows[1].findViewById(R.id.unreadCount).getVisibility());
        assertTrue(text(rows[1], R.id.unreadCount).startsWith("2"));
    }

    private static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theSelectionToolbarsSpamActionBlocksTheSenderAndMovesToTheTrash() throws Exception {
        MainActivity main = main();
        Task task = message();
        ConversationListAdapter adapter = select(main, task);
        assertTrue(adapter.isSelectionMode());
        // The adapter's MOVE_TO_TRASH shows the delete button, MOVE_TO_FOLDER the archive one.
        assertEquals(View.VISIBLE, main.deleteButton.getVisibility());
        assertEquals(View.VISIBLE, main.archiveButton.getVisibility());
        assertEquals(View.VISIBLE, main.spamButton.getVisibility());

        // The spam button's action (its listener is set after the stop): blocks, then removeSelected.
        adapter.markSpamSelected();
        assertTrue(AdsState.getBlockedNumbers().containsKey(AppUtils.normalizeNumber(task.name)));
        assertEquals(1, BlockTests.trashed());
        assertFalse(adapter.isSelectionMode());
        assertEquals(View.GONE, main.deleteButton.getVisibility());
    }

    @Test
    public void lockSetUpStartsLockActivityForAPin() throws Exception {
        PrivateConversationsActivity screen = start(PrivateConversationsActivity.class,
                new Intent(app, PrivateConversationsActivity.class));
        AtomicBoolean unlocked = new AtomicBoolean();
        PrivateConversationsActivity.showUnlockDialog(() -> unlocked.set(true), screen);
        Dialog setUp = ShadowDialog.getLatestDialog();
        assertTrue(setUp instanceof ActionDialog);
        setUp.findViewById(R.id.positiveButton).performClick();

        // showAuthOptions offers password and PIN (no fingerprint: its service name is hidden).
        // The choice rows ask for their inflater under a hidden service name too, so they cannot
        // be laid out: the listener a row would call is called for PIN.
        ChoiceDialog choice = (ChoiceDialog) ShadowDialog.getLatestDialog();
        Field listener = ChoiceDialog.class.getDeclaredField("itemListener");
        listener.setAccessible(true);
        ((DialogInterface.OnClickListener) listener.get(choice)).onClick(choice, 1);
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LockActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(12121000, started.requestCode);
        assertEquals(ConversationType.PIN.value(), started.intent.getStringExtra(StringDecoder.decode(-18059058817700L)));
        assertFalse(unlocked.get());
    }

    @Test
    public void backAtTheRootLeavesTheAppOrAsksForARatingThenForAReview() {
        MainActivity fresh = main();
        fresh.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(fresh.isFinishing());

        // First launch four days ago: the rate prompt (27 h) and the review prompt (81 h) are due.
        AdsState.setFirstLaunchTime(System.currentTimeMillis() - 4 * 86400000L);
        MainActivity main = main();
        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof WelcomeDialog);
        assertFalse(main.isFinishing());

        // Once rated, the review prompt comes instead; showing it stamps its reminder.
        prefs.edit().putBoolean(StringDecoder.decode(-222516681976484L), true).commit();
        ShadowDialog.getLatestDialog().dismiss();
        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DeleteConfirmDialog);
        assertTrue(prefs.getLong(StringDecoder.decode(-16306712160932L), 0) > 0);
    }

    @Test
    public void newFolderDialogStoresTheFolder() throws Exception {
        MainActivity main = main();
        AtomicBoolean done = new AtomicBoolean();
        new EditNoteDialog((Long) null, () -> done.set(true), main).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.nameInput)).setText("Work");
        dialog.findViewById(R.id.saveButton).performClick();
        idle();
        assertTrue(done.get());
        for (int i = 0; i < 50 && folders() == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, folders());
    }

    private long folders() {
        return Tables.rows(db, ActivityDao.TABLENAME);
    }
}
