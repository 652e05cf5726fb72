package app.store;

import app.db.entity.MediaItem;
import app.db.entity.Note2;
import query.ConversationQuery;
import query.ReadQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * For screen tests: EntryDao's thread queries and ItemDao's member query are hidden strings that
 * SQLite refuses. These doubles answer them from the in-memory tables (Tables.open) by the same
 * fields: a thread by id, ids, number (address or name), search text; a group's members by the
 * group's id (activityId, as MessageUtils.findThreadForContacts writes them). Inserts go through
 * the stores' own code.
 */
public final class ThreadStores {

    private ThreadStores() {
    }

    public static void install() {
        EntryDao.instance = new EntryDao(RecordStore.store.getNoteLinkDao()) {
            @Override
            public Collection queryFiltered(ConversationQuery q) {
                List result = new ArrayList();
                for (Object o : RecordStore.store.getNoteLinkDao().query("").list()) {
                    MediaItem item = (MediaItem) o;
                    if ((q.id == null || q.id.equals(item.id))
                            && (q.ids == null || q.ids.contains(item.id))
                            && (q.number == null || q.number.equals(item.title) || q.number.equals(item.mimeType))
                            && (q.search == null || contains(item.title, q.search) || contains(item.mimeType, q.search))) {
                        item.enabled = false;
                        result.add(item);
                    }
                }
                return result;
            }
        };
        ItemDao.instance = new ItemDao(RecordStore.store.getNoteDao()) {
            @Override
            public Collection findWithLabels(ReadQuery q) {
                List rows = new ArrayList();
                List ids = new ArrayList();
                for (Object o : RecordStore.store.getNoteDao().query("").list()) {
                    Note2 row = (Note2) o;
                    if (q.id == null || q.id == row.activityId) {
                        rows.add(row);
                        ids.add(row.reminderId);
                    }
                }
                if (q.conversationQuery != null && !rows.isEmpty()) {
                    q.conversationQuery.ids = ids;
                    for (Object o : EntryDao.getInstance().queryFiltered(q.conversationQuery)) {
                        for (Object row : rows) {
                            if (((MediaItem) o).id.equals(((Note2) row).reminderId)) {
                                ((Note2) row).reference = (MediaItem) o;
                            }
                        }
                    }
                }
                return rows;
            }
        };
    }

    /**
     * RelationDao's query (a message's MMS Message-ID) is a hidden string too: it answers no rows
     * here (HiddenQueries' way).
     */
    public static void answerNoRelations(android.database.sqlite.SQLiteDatabase db) {
        p2.a_2 config = new p2.a_2(db, app.db.entity.PageRecordDao.class);
        config.d(o2.d_2.Session);
        RelationDao.instance = new RelationDao(new app.db.entity.PageRecordDao(config, RecordStore.store) {
            @Override
            public Query query(String where, Object... args) {
                return new n2.NoRows(this);
            }
        });
    }

    private static boolean contains(String text, String part) {
        return text != null && text.contains(part);
    }
}
