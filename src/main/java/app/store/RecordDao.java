package app.store;

import android.database.Cursor;

import app.db.entity.Entity;
import app.db.entity.MediaItem;
import app.db.entity.PostDao;
import app.db.entity.PostDao.PostColumns;
import app.db.entity.Task;
import app.query.BaseFilter;
import query.ConversationQuery;
import query.MessageQuery;
import types.RecordState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Record store for messages (Task rows, kept through PostDao). Its own statements name the table
 * and columns by the DAO's names, quoted, and take every value as a parameter.
 *
 * What the columns hold: colLong1 the thread (version), colLong2 the folder (parentId), colText1
 * the address (name), colText2 the thread's display name (description), colText3 the text (code),
 * colText4 the RecordState (color), colText5 the transfer status (label), colText6 the kind (tag),
 * colText7 the delivery status (extra), colText8 the read-report status (extra2), colText9 the
 * SIM (link), colFlag1 locked (flagA), colFlag2 in the trash (flagB), colFlag3 seen (flagC),
 * colFlag4 read (flagD), colDate1 the date (startTime), colDate2 the delivery date (endTime),
 * colDate3 the read date (dueTime) and colDate4 the time the row was stored or moved (updatedAt).
 */
public class RecordDao extends RecordStore {

    static RecordDao instance;

    /** The folder id the lists use for "no folder". */
    static final long NO_FOLDER = -700000L;

    public RecordDao(PostDao dao) {
        super(dao);
    }

    public static RecordDao getInstance() {
        if (instance == null) {
            instance = new RecordDao(store.getReminderLinkDao());
        }
        return instance;
    }

    public static RecordDao resetInstance() {
        instance = null;
        return getInstance();
    }

    static String table() {
        return '"' + PostDao.tableName + '"';
    }

    /**
     * One condition per set field, its values added to params in placeholder order; the sort goes
     * to orders (a closest-date sort adds its value after all the conditions' values).
     */
    void addCriteria(MessageQuery q, Collection clauses, Collection params, Collection orders) {
        if (q.id != null) {
            clauses.add(col(PostColumns.colId) + " = ?");
            params.add(q.id);
        }
        if (q.threadId != null) {
            clauses.add(col(PostColumns.colLong1) + " = ?");
            params.add(q.threadId);
        }
        if (q.folderId != null) {
            if (q.folderId == NO_FOLDER) {
                clauses.add(col(PostColumns.colLong2) + " IS NULL");
            } else {
                clauses.add(col(PostColumns.colLong2) + " = ?");
                params.add(q.folderId);
            }
        }
        if (q.folderIds != null && !q.folderIds.isEmpty()) {
            clauses.add(col(PostColumns.colLong2) + " IN (" + placeholders(q.folderIds.size()) + ")");
            params.addAll(q.folderIds);
        }
        if (q.deleted != null) {
            clauses.add(col(PostColumns.colFlag2) + " = ?");
            params.add(q.deleted ? 1 : 0);
        }
        if (q.read != null) {
            clauses.add(col(PostColumns.colFlag4) + " = ?");
            params.add(q.read ? 1 : 0);
        }
        if (q.state != null) {
            clauses.add(col(PostColumns.colText4) + " = ?");
            params.add(q.state.value());
        }
        if (q.states != null && !q.states.isEmpty()) {
            clauses.add(col(PostColumns.colText4) + " IN (" + placeholders(q.states.size()) + ")");
            for (Object state : q.states) {
                params.add(((RecordState) state).value());
            }
        }
        if (q.kind != null) {
            clauses.add(col(PostColumns.colText6) + " = ?");
            params.add(q.kind.value());
        }
        if (q.address != null) {
            clauses.add(col(PostColumns.colText1) + " = ?");
            params.add(q.address);
        }
        if (q.searchText != null && !q.searchText.trim().isEmpty()) {
            addSearch(q.searchText, clauses, params, PostColumns.colText3, PostColumns.colText2, PostColumns.colText1);
        }
        if (q.after != null) {
            clauses.add(col(PostColumns.colDate1) + " > ?");
            params.add(q.after.getTime());
        }
        if (q.closestDate && q.date != null) {
            orders.add("ABS(" + col(PostColumns.colDate1) + " - ?)");
            params.add(q.date.getTime());
        }
        if (q.sortDateAscending) {
            orders.add(col(PostColumns.colDate1) + " ASC");
        }
        if (q.sortDateDescending) {
            orders.add(col(PostColumns.colDate1) + " DESC");
        }
        String name = "COALESCE(" + col(PostColumns.colText2) + ", " + col(PostColumns.colText1) + ")";
        if (q.sortNameAscending) {
            orders.add(name + " ASC");
        }
        if (q.sortNameDescending) {
            orders.add(name + " DESC");
        }
    }

    @Override
    void buildQuery(BaseFilter filter, Collection clauses, Collection params, Collection orders) {
        addCriteria((MessageQuery) filter, clauses, params, orders);
    }

    /**
     * A message without text (a private conversation's) is stored with an empty one; one without
     * a date gets the current time.
     */
    @Override
    public void prepareRecord(Entity entity) {
        Task task = (Task) entity;
        if (task.code == null) {
            task.code = "";
        }
        if (task.startTime == null) {
            task.startTime = new Date();
        }
    }

    /** A filter goes through queryRecords, so the records come with their threads. */
    @Override
    public Collection query(BaseFilter filter) {
        if (filter == null) {
            return super.query(null);
        }
        return queryRecords((MessageQuery) filter);
    }

    /**
     * Lists the messages the query selects, in its order. With groupByThread only the newest
     * message of each thread is listed, its priority set to the thread's unread count. With a
     * conversationQuery each message gets its thread (category) from EntryDao, and a message whose
     * thread that query does not return is left out. With a sortOrder each message gets its
     * attachments (items) from FileStore.
     */
    public Collection queryRecords(MessageQuery q) {
        List clauses = new ArrayList();
        List params = new ArrayList();
        List orders = new ArrayList();
        addCriteria(q, clauses, params, orders);

        StringBuilder sql = new StringBuilder("SELECT ");
        if (q.distinct) {
            sql.append("DISTINCT ");
        }
        appendColumns(sql, q.columns, ALL);
        if (q.groupByThread) {
            sql.append(", MAX(").append(col(PostColumns.colDate1)).append(")");
        }
        sql.append(" FROM ").append(table());
        appendWhere(sql, clauses);
        if (q.groupByThread) {
            sql.append(" GROUP BY ").append(col(PostColumns.colLong1));
        }
        appendOrder(sql, orders);

        List result = new ArrayList();
        Cursor cursor = store.getDatabase().rawQuery(sql.toString(), toArgs(params));
        try {
            while (cursor.moveToNext()) {
                result.add(readTask(cursor));
            }
        } finally {
            cursor.close();
        }

        if (q.groupByThread && !result.isEmpty()) {
            Map unread = countUnread();
            for (Object o : result) {
                Integer count = (Integer) unread.get(((Task) o).version);
                ((Task) o).priority = count == null ? 0 : count;
            }
        }
        if (q.conversationQuery != null && !result.isEmpty()) {
            attachThreads(result, q.conversationQuery);
        }
        if (q.sortOrder != null) {
            for (Object o : result) {
                Task task = (Task) o;
                q.sortOrder.messageId = task.id;
                task.items = FileStore.getInstance().query(q.sortOrder);
            }
        }
        return result;
    }

    /** Unread messages per thread, counting only those not in the trash. */
    private Map countUnread() {
        Map counts = new HashMap();
        Cursor cursor = store.getDatabase().rawQuery("SELECT " + col(PostColumns.colLong1) + ", COUNT(*) FROM " + table()
                + " WHERE " + col(PostColumns.colFlag4) + " = 0 AND " + col(PostColumns.colFlag2) + " = 0 GROUP BY "
                + col(PostColumns.colLong1), null);
        try {
            while (cursor.moveToNext()) {
                counts.put(cursor.getLong(0), cursor.getInt(1));
            }
        } finally {
            cursor.close();
        }
        return counts;
    }

    /** The threads are asked for by id on the caller's query, as ItemDao does. */
    private void attachThreads(List tasks, ConversationQuery threads) {
        Set ids = new HashSet();
        for (Object o : tasks) {
            ids.add(((Task) o).version);
        }
        threads.ids = ids;
        Map byId = new HashMap();
        for (Object o : EntryDao.getInstance().queryFiltered(threads)) {
            MediaItem thread = (MediaItem) o;
            byId.put(thread.id, thread);
        }
        for (Iterator it = tasks.iterator(); it.hasNext(); ) {
            Task task = (Task) it.next();
            task.category = (MediaItem) byId.get(task.version);
            if (task.category == null) {
                it.remove();
            }
        }
    }

    /** The columns in ordinal order. */
    static final n2.g_2[] ALL = {
        PostColumns.colId, PostColumns.colLong1, PostColumns.colLong2, PostColumns.colText1, PostColumns.colText2,
        PostColumns.colText3, PostColumns.colText4, PostColumns.colText5, PostColumns.colText6, PostColumns.colFlag1,
        PostColumns.colFlag2, PostColumns.colFlag3, PostColumns.colFlag4, PostColumns.colText7, PostColumns.colText8,
        PostColumns.colDate1, PostColumns.colDate2, PostColumns.colDate3, PostColumns.colText9, PostColumns.colDate4
    };

    /** A Task with the fields of the columns the row has; the others keep their defaults. */
    static Task readTask(Cursor cursor) {
        Task task = new Task();
        for (n2.g_2 property : ALL) {
            int i = cursor.getColumnIndex(property.e);
            if (i == -1 || cursor.isNull(i)) {
                continue;
            }
            switch (property.a) {
                case 0: task.id = cursor.getLong(i); break;
                case 1: task.version = cursor.getLong(i); break;
                case 2: task.parentId = cursor.getLong(i); break;
                case 3: task.name = cursor.getString(i); break;
                case 4: task.description = cursor.getString(i); break;
                case 5: task.code = cursor.getString(i); break;
                case 6: task.color = cursor.getString(i); break;
                case 7: task.label = cursor.getString(i); break;
                case 8: task.tag = cursor.getString(i); break;
                case 9: task.flagA = cursor.getInt(i) != 0; break;
                case 10: task.flagB = cursor.getInt(i) != 0; break;
                case 11: task.flagC = cursor.getInt(i) != 0; break;
                case 12: task.flagD = cursor.getInt(i) != 0; break;
                case 13: task.extra = cursor.getString(i); break;
                case 14: task.extra2 = cursor.getString(i); break;
                case 15: task.startTime = new Date(cursor.getLong(i)); break;
                case 16: task.endTime = new Date(cursor.getLong(i)); break;
                case 17: task.dueTime = new Date(cursor.getLong(i)); break;
                case 18: task.link = cursor.getString(i); break;
                default: task.updatedAt = new Date(cursor.getLong(i)); break;
            }
        }
        return task;
    }

    private static Object time(Date date) {
        return date == null ? null : date.getTime();
    }

    /** Writes the transfer status (label). */
    public void updateDescription(Task task) {
        execute("UPDATE " + table() + " SET " + col(PostColumns.colText5) + " = ? WHERE " + col(PostColumns.colId) + " = ?",
                task.label, task.id);
    }

    /** Writes the delivery status (extra) and its date (endTime). */
    public void updateContent(Task task) {
        execute("UPDATE " + table() + " SET " + col(PostColumns.colText7) + " = ?, " + col(PostColumns.colDate2) + " = ? WHERE "
                + col(PostColumns.colId) + " = ?", task.extra, time(task.endTime), task.id);
    }

    /** Writes the read-report status (extra2) and its date (dueTime). */
    public void updateReadStatus(Task task) {
        execute("UPDATE " + table() + " SET " + col(PostColumns.colText8) + " = ?, " + col(PostColumns.colDate3) + " = ? WHERE "
                + col(PostColumns.colId) + " = ?", task.extra2, time(task.dueTime), task.id);
    }

    /**
     * Sets one flag on the listed messages. The ids go in batches of maxBatchSize, one statement
     * each, all in one transaction, so a long list stays within SQLite's limit on parameters.
     */
    private void setFlagByIds(final n2.g_2 flag, final Collection ids) {
        store.runInTx(new Runnable() {
            @Override
            public void run() {
                List batch = new ArrayList();
                for (Iterator it = ids.iterator(); it.hasNext(); ) {
                    batch.add(it.next());
                    if (batch.size() == maxBatchSize || !it.hasNext()) {
                        store.getDatabase().execSQL("UPDATE " + table() + " SET " + col(flag) + " = 1 WHERE "
                                + col(PostColumns.colId) + " IN (" + placeholders(batch.size()) + ")", batch.toArray());
                        batch.clear();
                    }
                }
                store.closeDatabase();
            }
        });
    }

    /** Marks the listed messages read. */
    public void disableByIds(Collection ids) {
        setFlagByIds(PostColumns.colFlag4, ids);
    }

    /** Marks the listed messages seen. */
    public void hideByIds(Collection ids) {
        setFlagByIds(PostColumns.colFlag3, ids);
    }

    /** Marks every message of the task's thread read and seen. */
    public void markRead(Task task) {
        execute("UPDATE " + table() + " SET " + col(PostColumns.colFlag4) + " = 1, " + col(PostColumns.colFlag3) + " = 1 WHERE "
                + col(PostColumns.colLong1) + " = ?", task.version);
    }

    /**
     * Moves the messages of the task's thread that share its trash state to the other one: out of
     * the list into the trash, or from the trash back. The move time goes to colDate4, as
     * FolderDao.delete does for a folder's messages.
     */
    public void archive(Task task) {
        execute("UPDATE " + table() + " SET " + col(PostColumns.colFlag2) + " = ?, " + col(PostColumns.colDate4) + " = ? WHERE "
                + col(PostColumns.colLong1) + " = ? AND " + col(PostColumns.colFlag2) + " = ?",
                task.flagB ? 0 : 1, System.currentTimeMillis(), task.version, task.flagB ? 1 : 0);
    }

    /** Deletes the messages of the task's thread that are in the trash. */
    public void purge(Task task) {
        execute("DELETE FROM " + table() + " WHERE " + col(PostColumns.colLong1) + " = ? AND " + col(PostColumns.colFlag2) + " = 1",
                task.version);
    }

    /** Deletes the task's own message. */
    public void deleteById(Task task) {
        execute("DELETE FROM " + table() + " WHERE " + col(PostColumns.colId) + " = ?", task.id);
    }

    /** Deletes every message in the trash. */
    public void purgeDeleted() {
        execute("DELETE FROM " + table() + " WHERE " + col(PostColumns.colFlag2) + " = 1");
    }

    /**
     * Moves a thread's messages from one folder (null: none) to another (null: none).
     */
    public void insertLink(Long threadId, Long fromFolderId, Long toFolderId) {
        execute("UPDATE " + table() + " SET " + col(PostColumns.colLong2) + " = ?, " + col(PostColumns.colDate4) + " = ? WHERE "
                + col(PostColumns.colLong1) + " = ? AND " + col(PostColumns.colLong2) + " IS ?",
                toFolderId, System.currentTimeMillis(), threadId, fromFolderId);
    }

    /** Marks every message seen. */
    public void resetFlags() {
        execute("UPDATE " + table() + " SET " + col(PostColumns.colFlag3) + " = 1 WHERE " + col(PostColumns.colFlag3) + " = 0");
    }

    /** Marks every message read and seen. */
    public void touchAll() {
        execute("UPDATE " + table() + " SET " + col(PostColumns.colFlag4) + " = 1, " + col(PostColumns.colFlag3) + " = 1 WHERE "
                + col(PostColumns.colFlag4) + " = 0");
    }
}
