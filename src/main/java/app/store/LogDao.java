package app.store;

import app.db.entity.Entity;
import app.db.entity.LogEntryDao;
import app.db.entity.LogEntryDao.Properties2;
import app.query.BaseFilter;
import query.LogQuery;

import java.util.Collection;

/**
 * Record store for blocked messages (LogEntry rows, kept through LogEntryDao). What the columns
 * hold: title the sender's name, description the sender's number, author its lookup key, url the
 * text, note the SIM, startTime the time received and endTime the time stored.
 */
public class LogDao extends RecordStore {

    static LogDao instance;

    public LogDao(LogEntryDao dao) {
        super(dao);
    }

    public static LogDao getInstance() {
        if (instance == null) {
            instance = new LogDao(store.getNoteItemDao());
        }
        return instance;
    }

    public static LogDao renew() {
        instance = null;
        return getInstance();
    }

    void addCriteria(LogQuery q, Collection clauses, Collection params, Collection orders) {
        if (q.id != null) {
            clauses.add(col(Properties2.id) + " = ?");
            params.add(q.id);
        }
        if (q.searchText != null && !q.searchText.trim().isEmpty()) {
            addSearch(q.searchText, clauses, params, Properties2.title, Properties2.description, Properties2.url);
        }
        if (q.enabled) {
            orders.add(col(Properties2.startTime) + " DESC");
        }
    }

    @Override
    void buildQuery(BaseFilter filter, Collection clauses, Collection params, Collection orders) {
        addCriteria((LogQuery) filter, clauses, params, orders);
    }

    /** Blocked messages are stored as the receiver made them. */
    @Override
    public void prepareRecord(Entity entity) {
    }

    /** The blocked messages the query selects. */
    @Override
    public Collection query(BaseFilter filter) {
        return filter == null ? super.query(null) : queryOwn(filter);
    }

    /** Deletes every blocked message. */
    public void clearTable() {
        execute("DELETE FROM \"" + LogEntryDao.TABLENAME + "\"");
    }
}
