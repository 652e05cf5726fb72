/*
 * Builds queries over PageRecord rows from a RelationQuery, matching a single record id, a list of
 * record ids or a parent id, and validates records before they are stored. The instance comes from
 * the store's reminder item link DAO and is recreated by reset.
 */
package app.store;

import app.db.entity.PageRecord;
import app.db.entity.PageRecordDao;
import app.db.entity.Entity;
import app.util.AppUtils;
import app.query.BaseFilter;
import app.query.RelationQuery;
import strings.StringDecoder;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class RelationDao extends RecordStore {

  static RelationDao instance;

  Pattern pattern = java.util.regex.Pattern.compile(StringDecoder.decode(-240456760371876L));

  public RelationDao(PageRecordDao store) {
    super(store);
  }

  void addCriteria(
    RelationQuery aQuery,
    Collection aCriteria,
    Collection aArgs,
    Collection aSort
  ) {
    if (aQuery.id != null) {
      aCriteria.add(
        String.format(
          Locale.ENGLISH,
          StringDecoder.decode(-240469645273764L),
          PageRecordDao.Properties2.recordId.e
        )
      );
      aArgs.add(aQuery.id);
    }
    // A null or empty list adds nothing. Otherwise the ids are written inline as one grouped
    // criterion with no arguments: for ids 4 and 7 it is the opening literal, the recordId test
    // with 4, the separator, the recordId test with 7, then the closing literal.
    if (aQuery.ids != null && !aQuery.ids.isEmpty()) {
      StringBuilder s = new StringBuilder();
      s.append(StringDecoder.decode(-240491120110244L));
      int i = 0;
      // The cast assumes ids holds Long values; any other element type fails with
      // ClassCastException inside the loop.
      for (Long id : (List<Long>) aQuery.ids) {
        if (i > 0) s.append(StringDecoder.decode(-240499710044836L));
        s.append(PageRecordDao.Properties2.recordId.e + StringDecoder.decode(-240521184881316L));
        s.append(id);
        i += 1;
      }
      s.append(StringDecoder.decode(-240529774815908L));
      aCriteria.add(s.toString());
    }
    if (aQuery.parentId != null) {
      aCriteria.add(
        String.format(
          Locale.ENGLISH,
          StringDecoder.decode(-240538364750500L),
          PageRecordDao.Properties2.parentId.e
        )
      );
      aArgs.add(aQuery.parentId);
    }
  }

  /**
   * Casts the filter, so passing any other BaseFilter type throws ClassCastException.
   */
  @Override
  void buildQuery(BaseFilter aQ, Collection aCriteria, Collection aArgs, Collection aSort) {
    addCriteria((RelationQuery) aQ, aCriteria, aArgs, aSort);
  }

  @Override
  public void prepareRecord(Entity aRow) {
    checkRecord((PageRecord) aRow);
  }

  public void checkRecord(PageRecord aRecord) {
    AppUtils.validate(aRecord);
  }

  public static RelationDao getInstance() {
    if (instance == null) {
      instance = new RelationDao(RecordStore.store.getReminderItemLink());
    }
    return instance;
  }

  public static RelationDao reset() {
    instance = null;
    return getInstance();
  }
}
