package app.store;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import app.db.entity.Task;
import query.MessageQuery;
import types.ConversationKind;
import types.RecipientType;
import types.RecordState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message store: its filters, the list of conversations, the trash and batched updates. */
@RunWith(RobolectricTestRunner.class)
public class RecordDaoTest {

    private SQLiteDatabase db;
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() {
        db = Tables.open();
        RecordDao.resetInstance();
    }

    private Task message(long thread, RecordState state, int minutesAgo, boolean read) {
        Task task = new Task();
        task.version = thread;
        task.name = "+1555000" + thread;
        task.code = "text " + thread + " " + minutesAgo;
        task.color = state.value();
        task.label = RecipientType.SUCCESS.value();
        task.tag = ConversationKind.SMS.value();
        task.flagD = read;
        task.startTime = new Date(now - minutesAgo * 60000L);
        RecordDao.getInstance().insert(task);
        return task;
    }

    private MessageQuery conversations() {
        MessageQuery query = new MessageQuery();
        query.groupByThread = true;
        query.states = Arrays.asList(RecordState.INBOX, RecordState.SENT);
        query.deleted = false;
        query.folderId = RecordDao.NO_FOLDER;
        query.sortDateDescending = true;
        return query;
    }

    private static List<String> texts(Collection tasks) {
        List<String> texts = new ArrayList<>();
        for (Object task : tasks) {
            texts.add(((Task) task).code + "/" + ((Task) task).priority);
        }
        return texts;
    }

    @Test
    public void conversationListShowsTheNewestMessagePerThreadWithItsUnreadCount() {
        message(1, RecordState.INBOX, 10, false);
        message(1, RecordState.SENT, 5, true);
        message(2, RecordState.INBOX, 1, false);
        Task filed = message(3, RecordState.INBOX, 2, false);
        filed.parentId = 9L;
        RecordDao.getInstance().update(filed);
        Task trashed = message(4, RecordState.INBOX, 3, false);

        RecordDao.getInstance().archive(trashed);
        MessageQuery inFolder = new MessageQuery();
        inFolder.folderId = 9L;
        MessageQuery trash = new MessageQuery();
        trash.deleted = true;

        assertEquals(Arrays.asList("text 2 1/1", "text 1 5/1"), texts(RecordDao.getInstance().queryRecords(conversations())));
        assertEquals(Arrays.asList("text 3 2/0"), texts(RecordDao.getInstance().queryRecords(inFolder)));
        assertEquals(Arrays.asList("text 4 3/0"), texts(RecordDao.getInstance().queryRecords(trash)));
    }

    @Test
    public void listedMessagesAreMarkedReadInBatches() {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            ids.add(message(i, RecordState.INBOX, i, false).id);
        }
        Task other = message(9, RecordState.INBOX, 9, false);
        int batch = RecordStore.maxBatchSize;
        RecordStore.maxBatchSize = 2;
        try {
            RecordDao.getInstance().disableByIds(ids);
        } finally {
            RecordStore.maxBatchSize = batch;
        }

        MessageQuery unread = new MessageQuery();
        unread.read = false;
        Collection left = RecordDao.getInstance().queryRecords(unread);
        assertEquals(1, left.size());
        assertEquals(other.id, ((Task) left.iterator().next()).id);
        assertEquals(900, batch);
    }
}
