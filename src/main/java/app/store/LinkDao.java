/*
 * Builds queries over Note3 link rows from a LinkQuery and updates a link's summary inside a
 * transaction. Record preparation goes through checkLink. The shared instance is created from the
 * store's interval link DAO and rebuilt by reset.
 */
package app.store;

import app.db.entity.Note3;
import app.db.entity.RecordDao;
import app.db.entity.Entity;
import app.query.BaseFilter;
import query.LinkQuery;
import strings.StringDecoder;

import java.util.Collection;
import java.util.Locale;
import java.util.regex.Pattern;

public class LinkDao extends RecordStore {

  static LinkDao instance;

  Pattern pattern = java.util.regex.Pattern.compile(StringDecoder.decode(-242694438333092L));

  public LinkDao(RecordDao aStore) {
    super(aStore);
  }

  public void checkLink(Note3 aRecord) {}

  public static LinkDao getInstance() {
    if (instance == null) {
      instance = new LinkDao(RecordStore.store.getIntervalLinkDao());
    }
    return instance;
  }

  void addCriteria(
    LinkQuery aQuery,
    Collection aCriteria,
    Collection aArgs,
    Collection aSort
  ) {
    // sourceId is formatted into the criterion text itself, so unlike the other filters it adds no
    // argument.
    if (aQuery.sourceId != null) aCriteria.add(
      String.format(
        Locale.ENGLISH,
        StringDecoder.decode(-242707323234980L),
        RecordDao.Properties2.sourceId.e,
        aQuery.sourceId
      )
    );
    if (aQuery.targetIds != null) {
      aCriteria.add(
        String.format(
          Locale.ENGLISH,
          StringDecoder.decode(-242733093038756L),
          RecordDao.Properties2.targetId.e
        )
      );
      // The whole targetIds collection goes in as one argument, whatever its size.
      aArgs.add(aQuery.targetIds);
    }
    if (aQuery.type != null) {
      aCriteria.add(
        String.format(
          Locale.ENGLISH,
          StringDecoder.decode(-242754567875236L),
          RecordDao.Properties2.summary.e
        )
      );
      aArgs.add(aQuery.type);
    }
    if (aQuery.enabled != null) {
      aCriteria.add(
        String.format(
          Locale.ENGLISH,
          StringDecoder.decode(-242776042711716L),
          RecordDao.Properties2.enabled.e
        )
      );
      // The Boolean is passed as the integer 1 or 0 rather than as a Boolean object.
      aArgs.add(aQuery.enabled ? 1 : 0);
    }
    // This is the only sort key offered, and it is built from the timestamp column.
    if (aQuery.newestFirst) {
      aSort.add(
        String.format(
          Locale.ENGLISH,
          StringDecoder.decode(-242797517548196L),
          RecordDao.Properties2.timestamp.e
        )
      );
    }
  }

  @Override
  void buildQuery(BaseFilter aQ, Collection aCriteria, Collection aArgs, Collection aSort) {
    addCriteria((LinkQuery) aQ, aCriteria, aArgs, aSort);
  }

  @Override
  public void prepareRecord(Entity aRow) {
    checkLink((Note3) aRow);
  }

  public static LinkDao reset() {
    instance = null;
    return getInstance();
  }

  public void updateLink(Note3 aLink) {
    store.runInTx(
      new Runnable() {
        @Override
        public void run() {
          // Binds aLink.summary and then aLink.count, so the array order must follow the order of
          // the summary and sourceId column names in the format.
          String tS = String.format(
            Locale.ENGLISH,
            StringDecoder.decode(-233911230212772L),
            StringDecoder.decode(-234044374198948L),
            RecordDao.Properties2.summary.e,
            RecordDao.Properties2.sourceId.e
          );
          store
            .getDatabase()
            .execSQL(tS, new Object[] { aLink.summary, aLink.count });
        }
      }
    );
  }
}
