/*
 * Queries SessionRecord rows by an optional id taken from a SettingQuery and validates each record
 * through AppUtils before it is stored. A single instance, built from the store's interval DAO, is
 * reused until reset discards it.
 */
package app.store;

import app.db.entity.ImageDao;
import app.db.entity.SessionRecord;
import app.db.entity.Entity;
import app.util.AppUtils;
import app.query.BaseFilter;
import app.query.SettingQuery;
import strings.StringDecoder;

import java.util.Collection;
import java.util.Locale;
import java.util.regex.Pattern;

public class SettingDao extends RecordStore {

  static SettingDao instance;

  Pattern pattern = java.util.regex.Pattern.compile(StringDecoder.decode(-252757546707620L));

  public SettingDao(ImageDao aStore) {
    super(aStore);
  }

  void addCriteria(
    SettingQuery aQuery,
    Collection aCriteria,
    Collection aArgs,
    Collection aSort
  ) {
    // A null id adds neither a criterion nor an argument, so this filter then leaves the query
    // unrestricted.
    if (aQuery.id != null) {
      aCriteria.add(
        String.format(
          Locale.ENGLISH,
          StringDecoder.decode(-252770431609508L),
          ImageDao.ImageProperties.id.e
        )
      );
      aArgs.add(aQuery.id);
    }
  }

  @Override
  void buildQuery(BaseFilter aQ, Collection aCriteria, Collection aArgs, Collection aSort) {
    addCriteria((SettingQuery) aQ, aCriteria, aArgs, aSort);
  }

  public void checkRecord(SessionRecord aRecord) {
    AppUtils.validate(aRecord);
  }

  @Override
  public void prepareRecord(Entity aRow) {
    checkRecord((SessionRecord) aRow);
  }

  public static SettingDao getInstance() {
    if (instance == null) {
      instance = new SettingDao(RecordStore.store.getIntervalDao());
    }
    return instance;
  }

  public static SettingDao reset() {
    instance = null;
    return getInstance();
  }
}
