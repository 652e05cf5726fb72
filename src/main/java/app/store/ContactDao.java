package app.store;

import app.db.entity.Entity;
import app.db.entity.EventEntity;
import app.db.entity.SessionDao;
import app.db.entity.SessionDao.Properties2;
import app.query.BaseFilter;
import app.util.AppUtils;
import query.FolderQuery;

import java.util.Collection;
import java.util.Date;

/**
 * Record store for blocked numbers (EventEntity rows, kept through SessionDao). What the columns
 * hold: name the contact name (title), tag the number or pattern as entered (subtitle),
 * description its lookup key (body), createdAt the time it was added (start), updatedAt the time
 * it last changed (end) and lastUsedAt the time it was last stored (modified).
 */
public class ContactDao extends RecordStore {

    static ContactDao instance;

    public ContactDao(SessionDao dao) {
        super(dao);
    }

    public static ContactDao getInstance() {
        if (instance == null) {
            instance = new ContactDao(store.getReminderDao());
        }
        return instance;
    }

    public static ContactDao renew() {
        instance = null;
        return getInstance();
    }

    void addCriteria(FolderQuery q, Collection clauses, Collection params, Collection orders) {
        if (q.folderId != null) {
            clauses.add(col(Properties2.id) + " = ?");
            params.add(q.folderId);
        }
        if (q.name != null) {
            clauses.add(col(Properties2.description) + " = ?");
            params.add(AppUtils.normalize(q.name));
        }
        if (q.searchText != null && !q.searchText.trim().isEmpty()) {
            addSearch(q.searchText, clauses, params, Properties2.name, Properties2.tag);
        }
        if (q.enabled) {
            orders.add(col(Properties2.lastUsedAt) + " DESC");
        }
    }

    @Override
    void buildQuery(BaseFilter filter, Collection clauses, Collection params, Collection orders) {
        addCriteria((FolderQuery) filter, clauses, params, orders);
    }

    /**
     * The lookup key is made from the number as entered; the entry keeps the time it was added
     * and gets the time of this change.
     */
    @Override
    public void prepareRecord(Entity entity) {
        EventEntity entry = (EventEntity) entity;
        entry.body = AppUtils.normalize(entry.subtitle);
        Date now = new Date();
        if (entry.start == null) {
            entry.start = now;
        }
        entry.end = now;
    }

    /** The blocked numbers the query selects. */
    @Override
    public Collection query(BaseFilter filter) {
        return filter == null ? super.query(null) : queryOwn(filter);
    }

    /** The entries whose number has the lookup key of the query's name. */
    public Collection queryByName(FolderQuery q) {
        FolderQuery byName = new FolderQuery();
        byName.name = q.name;
        return query(byName);
    }
}
