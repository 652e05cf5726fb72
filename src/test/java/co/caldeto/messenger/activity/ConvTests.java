package co.caldeto.messenger.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ads2.AdsState;
import app.db.entity.MediaItem;
import app.db.entity.Task;
import app.store.EntryDao;
import app.store.FileStore;
import app.store.RecordDao;
import app.store.Tables;
import app.store.ThreadStores;
import app.util.MessageUtils;
import co.caldeto.messenger.receiver.Messaging;
import types.ConversationKind;
import types.RecipientType;
import types.RecordState;

import java.util.Date;
import java.util.concurrent.ExecutionException;

/**
 * Shared set-up of the conversation, contact and image screen tests: in-memory stores (threads and
 * group members through app.store.ThreadStores), and the permissions and flag BaseActivity's gate
 * checks.
 */
final class ConvTests {

    private ConvTests() {
    }

    static void openStores() {
        android.database.sqlite.SQLiteDatabase db = Tables.open();
        RecordDao.resetInstance();
        FileStore.renew();
        ThreadStores.install();
        ThreadStores.answerNoRelations(db);
        Messaging.installSmsService();
        AdsState.setPendingScheme(null);
        BlockTests.passGate();
    }

    /** Takes the store doubles out again, so later tests meet the stores as they are. */
    static void closeStores() {
        EntryDao.resetInstance();
        app.store.ItemDao.reset();
        app.store.RelationDao.reset();
    }

    static MediaItem thread(String name, String number) {
        MediaItem thread = new MediaItem();
        thread.mimeType = name;
        thread.title = number;
        EntryDao.getInstance().insert(thread);
        return thread;
    }

    static Task message(MediaItem thread, RecordState state, String text, int minutesAgo) {
        Task task = new Task();
        task.version = thread.id;
        task.name = thread.title;
        task.code = text;
        task.color = state.value();
        task.label = RecipientType.SUCCESS.value();
        task.tag = ConversationKind.SMS.value();
        task.startTime = new Date(System.currentTimeMillis() - minutesAgo * 60000L);
        RecordDao.getInstance().insert(task);
        return task;
    }

    /** Lets the app's background queue finish, then the main thread run what it posted. */
    static void drain() {
        for (int i = 0; i < 3; i++) {
            waitForQueue();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void waitForQueue() {
        try {
            MessageUtils.getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                }
            }).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The adapters of the first commit ask for their inflater under a hidden service name and get
     * none; a test that shows their rows hands them the activity's own.
     */
    static void giveInflater(RecyclerView list) {
        ((app.pref.BaseListAdapter) list.getAdapter()).inflater = android.view.LayoutInflater.from(list.getContext());
    }

    /** The row view at a position, after a layout pass of the list scrolled to it. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
