/*
 * Serves Note2 rows and joins them to MediaItem rows fetched through EntryDao. findWithLabels runs
 * the base query, filtered only by group id, and when the ReadQuery carries a ConversationQuery it
 * loads the media items named by the notes' reminderId values and attaches each match as the
 * note's reference. mapByGroup instead groups every note under the media item whose id equals its
 * activityId.
 */
package app.store;

import app.db.entity.MediaItem;
import app.db.entity.MediaItemDao;
import app.db.entity.Note2;
import app.db.entity.NoteDao2;
import app.util.AppUtils;
import query.ConversationQuery;
import query.ReadQuery;
import app.query.BaseFilter;
import app.db.entity.Entity;
import strings.StringDecoder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ItemDao extends RecordStore {

  static ItemDao instance;

  public ItemDao(NoteDao2 aStore) {
    super(aStore);
  }

  void addLabelFilter(
    ReadQuery aQuery,
    Collection aCriteria,
    Collection aArgs,
    Collection aSort
  ) {
    // This is the only filter. The query's id (a group) is matched against the activityId column.
    if (aQuery.id != null) {
      aCriteria.add(
        String.format(
          Locale.ENGLISH,
          StringDecoder.decode(-250360954956452L),
          NoteDao2.Properties2.activityId.e
        )
      );
      aArgs.add(aQuery.id);
    }
  }

  @Override
  public void prepareRecord(Entity aRow) {
    checkRecord((Note2) aRow);
  }

  public Collection findWithLabels(ReadQuery aQ) {
    // The session's cached entities are dropped before the base query runs.
    store.closeDatabase();
    Collection rows = super.query(aQ);
    if (aQ.conversationQuery != null) {
      Set ids = new HashSet();
      for (Note2 r : (Collection<Note2>) rows) ids.add(r.reminderId);
      ConversationQuery q = aQ.conversationQuery;
      // Columns are filled in only when the caller left them null, so a caller's own column list
      // is kept. The caller's query object is changed in place, including its ids.
      if (q.columns == null) {
        q.columns = new ArrayList();
        q.columns.add(MediaItemDao.Properties2.id.e);
        q.columns.add(MediaItemDao.Properties2.path.e);
        q.columns.add(MediaItemDao.Properties2.title.e);
        q.columns.add(MediaItemDao.Properties2.mimeType.e);
        q.columns.add(MediaItemDao.Properties2.data.e);
      }
      q.ids = ids;
      Collection tEntries = EntryDao.getInstance().queryFiltered(q);
      // Nested scan, so cost grows with notes times items. The first item whose id equals
      // reminderId wins, and notes with no match keep their previous reference.
      for (Note2 pr : (Collection<Note2>) rows) {
        for (MediaItem e : (Collection<MediaItem>) tEntries) {
          if (e.id.equals(pr.reminderId)) {
            pr.reference = e;
            break;
          }
        }
      }
    }
    return rows;
  }

  @Override
  void buildQuery(BaseFilter aQ, Collection aCriteria, Collection aArgs, Collection aSort) {
    addLabelFilter((ReadQuery) aQ, aCriteria, aArgs, aSort);
  }

  public Map mapByGroup() {
    Map result = new HashMap();
    Set ids = new HashSet();
    // A fresh ReadQuery has no id, so addLabelFilter adds no criterion. No ConversationQuery is
    // attached either, so no references are set on these rows.
    Collection rows = findWithLabels(new ReadQuery());
    for (Note2 r : (Collection<Note2>) rows) ids.add(r.activityId);
    ConversationQuery q = new ConversationQuery();
    q.columns = new ArrayList();
    q.columns.add(MediaItemDao.Properties2.id.e);
    q.columns.add(MediaItemDao.Properties2.mimeType.e);
    q.columns.add(MediaItemDao.Properties2.path.e);
    q.columns.add(MediaItemDao.Properties2.title.e);
    q.ids = ids;
    Collection tRes = EntryDao.getInstance().queryFiltered(q);
    // Each returned item maps to the notes whose activityId equals its id; notes whose activityId
    // matches no returned item are absent from the map.
    for (MediaItem e : (Collection<MediaItem>) tRes) {
      List join = new ArrayList();
      for (Note2 r : (Collection<Note2>) rows) {
        if (r.activityId == e.id.longValue()) join.add(r);
      }
      result.put(e, join);
    }
    return result;
  }

  public void checkRecord(Note2 aRecord) {
    AppUtils.validate(aRecord);
  }

  public static ItemDao getInstance() {
    if (instance == null) {
      instance = new ItemDao(RecordStore.store.getNoteDao());
    }
    return instance;
  }

  public static ItemDao reset() {
    instance = null;
    return getInstance();
  }
}
