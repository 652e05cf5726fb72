package app.store;

import app.db.entity.Entity;
import app.db.entity.Note;
import app.db.entity.NoteDao;

import android.database.Cursor;

import java.util.Collection;
import java.util.Locale;

import app.query.BaseFilter;
import app.query.FilterQuery;

import strings.StringDecoder;

/**
 * Store for notes, kept as a singleton bound to the current session.
 */
public class MainRecordStore extends RecordStore {

    private static MainRecordStore instance;

    public MainRecordStore(NoteDao dao) {
        super(dao);
    }

    /**
     * Needs an open session; while store is null this throws a NullPointerException.
     */
    public static MainRecordStore getInstance() {
        if (instance == null) {
            instance = new MainRecordStore(store.getTaskDaoLink());
        }
        return instance;
    }

    /**
     * Called after the session is replaced, so the store stops using the old session's DAO.
     */
    public static MainRecordStore resetInstance() {
        instance = null;
        return getInstance();
    }

    @Override
    void buildQuery(BaseFilter filter, Collection clauses, Collection fields, Collection orders) {
        appendActiveFilter((FilterQuery) filter, clauses, fields, orders);
    }

    @Override
    public void prepareRecord(Entity entry) {
        prepareEntry((Note) entry);
    }

    /**
     * Adds a clause on the order column to the orders when the filter is active.
     *
     * @param filter  The filter.
     * @param clauses The clauses.
     * @param fields  The query arguments.
     * @param orders  The orders.
     */
    void appendActiveFilter(FilterQuery filter, Collection clauses, Collection fields, Collection orders) {
        // An inactive filter adds nothing to any list, so the query binds no values.
        if (filter.active) {
            orders.add(String.format(Locale.ENGLISH, StringDecoder.decode(-248879191239332L), NoteDao.NoteProperties.order.columnName));
        }
    }

    /**
     * Runs the query on the order column; its caller takes the result as the highest rank.
     *
     * @return the value in column 0 of the first row
     */
    public int getMaxRank() {
        final String sql = String.format(Locale.ENGLISH, StringDecoder.decode(-248913550977700L), NoteDao.NoteProperties.order.columnName, StringDecoder.decode(-249012335225508L));
        final Cursor cursor = store.getDatabase().rawQuery(sql, null);
        // Reads column 0 of the first row as the result.
        cursor.moveToFirst();
        final int counter = cursor.getInt(0);
        cursor.close();
        return counter;
    }

    /**
     * Notes need no preparation; insertWithRetry still fills a missing id and date.
     */
    public void prepareEntry(Note note) {}

}
