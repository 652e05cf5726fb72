/*
 * Stores Reminder rows as normalized search terms. Before a record is kept, prepareRecord
 * lowercases the title, rejects short parts and rebuilds the title with a decoded separator.
 * Inserts fill in missing remindAt and fired dates, and updates always reset fired to now. Queries
 * match the title against the wrapped search text and can sort using the fired and id columns.
 */
package app.store;

import app.db.entity.Reminder;
import app.db.entity.ReminderDao;
import app.db.entity.Entity;
import app.res.StringRes;
import app.util.AppUtils;
import errors.UserFacingException;
import app.query.BaseFilter;
import query.TermQuery;
import strings.StringDecoder;

import java.util.Collection;
import java.util.Date;
import java.util.Locale;

public class TermDao extends RecordStore {

  private static TermDao instance;

  public TermDao(ReminderDao r) {
    super(r);
  }

  public static TermDao getInstance() {
    if (instance == null) instance = new TermDao(RecordStore.store.getReminderItemDao());
    return instance;
  }

  void addCriteria(
    TermQuery aQuery,
    Collection aCriteria,
    Collection aArgs,
    Collection aSort
  ) {
    if (aQuery.text != null) {
      aCriteria.add(String.format(Locale.ENGLISH, StringDecoder.decode(-241693710953124L), ReminderDao.Properties2.title.e));
      // The text is wrapped between two decoded literals before binding, so the full match value
      // is built here rather than in the criterion.
      aArgs.add(StringDecoder.decode(-241745250560676L) + aQuery.text + StringDecoder.decode(-241753840495268L));
    }
    if (aQuery.sortByDate) aSort.add(
      String.format(
        Locale.ENGLISH,
        StringDecoder.decode(-241762430429860L),
        ReminderDao.Properties2.fired.e,
        ReminderDao.Properties2.id.e
      )
    );
  }

  @Override
  void buildQuery(BaseFilter aQ, Collection aCriteria, Collection aArgs, Collection aSort) {
    addCriteria((TermQuery) aQ, aCriteria, aArgs, aSort);
  }

  // Lower-cases the term, trims its parts and rejects parts shorter than three characters.
  public void normalizeTerm(Reminder tData) {
    AppUtils.validate(tData);
    if (tData.title == null) throw new UserFacingException(StringRes.termRequired);
    String[] tSplit;
    StringBuilder tBuff = new StringBuilder();
    // Locale.CANADA fixes the case rules instead of depending on the device's default locale.
    tData.title = tData.title.toLowerCase(Locale.CANADA);
    tSplit = tData.title.split(StringDecoder.decode(-241835444873892L));
    for (int i = 0; i < tSplit.length; i++) {
      String tWord = tSplit[i].trim();
      // Empty parts are skipped, but a separator is still appended after any kept part that is not
      // at the last split index. A trailing empty part therefore leaves a separator at the end.
      if (!tWord.isEmpty()) {
        if (tWord.length() < 3) throw new UserFacingException(StringRes.termTooShort);
        tBuff.append(tWord);
        if (i < tSplit.length - 1) tBuff.append(StringDecoder.decode(-241844034808484L));
      }
    }
    tData.title = tBuff.toString();
    // If the result ends with the decoded suffix, its last two characters are cut off.
    if (tData.title.endsWith(StringDecoder.decode(-241856919710372L))) tData.title
      =
      tData.title.substring(0, tData.title.length() - 2);
    // A title made only of separators or blanks is empty by now and is rejected.
    if (tData.title.isEmpty()) throw new UserFacingException(StringRes.termRequired);
  }

  @Override
  void insertWithRetry(Entity aRec) {
    stampNew((Reminder) aRec);
  }

  public static TermDao reset() {
    instance = null;
    return getInstance();
  }

  @Override
  public void prepareRecord(Entity aRec) {
    normalizeTerm((Reminder) aRec);
  }

  /**
   * Dates the caller already set are kept, and only null ones become now. Calls the superclass
   * insert so the override above is not entered again.
   */
  void stampNew(Reminder aRem) {
    if (aRem.remindAt == null) {
      aRem.remindAt = new Date();
    }
    if (aRem.fired == null) {
      aRem.fired = new Date();
    }
    super.insertWithRetry(aRem);
  }

  /**
   * Unlike stampNew, fired is always overwritten on update.
   */
  void stampUpdate(Reminder aRec) {
    aRec.fired = new Date();
    super.stampAndStore(aRec);
  }

  @Override
  void stampAndStore(Entity aRec) {
    stampUpdate((Reminder) aRec);
  }
}
