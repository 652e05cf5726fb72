/*
 * Adapts the generic record store to Thumbnail rows. A ContactQuery's text becomes a single
 * criterion on one text column, and inserts and updates are routed through stamping methods before
 * they reach the base implementation. One shared instance is kept in a static field and can be
 * rebuilt with reset.
 */
package app.store;

import app.db.entity.Thumbnail;
import app.db.entity.ThumbnailDao;
import app.db.entity.Entity;
import app.util.AppUtils;
import app.query.BaseFilter;
import app.query.ContactQuery;
import strings.StringDecoder;

import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Record store for Thumbnail rows. timestamp is set to the current time on both insert and update.
 */
public class EntryDao2 extends RecordStore {

  static EntryDao2 instance;

  Pattern pattern = java.util.regex.Pattern.compile(StringDecoder.decode(-327893704583844L));

  public EntryDao2(ThumbnailDao aStore) {
    super(aStore);
  }

  /**
   * A null text adds nothing; otherwise one criterion and its matching argument are appended
   * together, so aArgs stays in step with aCriteria.
   */
  void addCriteria(
    ContactQuery aQuery,
    Collection aCriteria,
    Collection aArgs,
    Collection aSort
  ) {
    if (aQuery.text != null) {
      aCriteria.add(
        String.format(
          Locale.ENGLISH,
          StringDecoder.decode(-327906589485732L),
          ThumbnailDao.ThumbnailColumns.colText4.e
        )
      );
      aArgs.add(aQuery.text);
    }
  }

  @Override
  void buildQuery(BaseFilter aQ, Collection aCriteria, Collection aArgs, Collection aSort) {
    addCriteria((ContactQuery) aQ, aCriteria, aArgs, aSort);
  }

  /**
   * Calls the superclass method directly, because calling insertWithRetry here would re-enter the
   * override below and recurse without end.
   */
  void stampNew(Thumbnail aRec) {
    aRec.timestamp = new Date();
    super.insertWithRetry(aRec);
  }

  void stampUpdate(Thumbnail aRec) {
    aRec.timestamp = new Date();
    super.stampAndStore(aRec);
  }

  @Override
  void stampAndStore(Entity aRec) {
    stampUpdate((Thumbnail) aRec);
  }

  @Override
  void insertWithRetry(Entity aRec) {
    stampNew((Thumbnail) aRec);
  }

  @Override
  public void prepareRecord(Entity aRec) {
    checkRecord((Thumbnail) aRec);
  }

  public void checkRecord(Thumbnail aRecord) {
    AppUtils.validate(aRecord);
  }

  /**
   * Built on first use from RecordStore.store's task DAO, so that store must already be set when
   * this first runs.
   */
  public static EntryDao2 getInstance() {
    if (instance == null) {
      instance = new EntryDao2(RecordStore.store.getTaskDao());
    }
    return instance;
  }

  /**
   * Drops the cached instance so the next one is built from whatever RecordStore.store holds now.
   */
  public static EntryDao2 reset() {
    instance = null;
    return getInstance();
  }
}
