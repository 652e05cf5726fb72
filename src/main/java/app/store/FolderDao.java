/*
 * Manages a tree of Activity2 folders, each pointing to its parent through categoryId, together
 * with the post rows that refer to them through a long column. Queries are assembled from a
 * ConversationFilter. Tree operations first gather a folder's subtree with a recursive raw query,
 * join those ids into one list, and then run bulk SQL over the folder table and the post table.
 * Multi-step changes run inside store.runInTx, and several of them call store.closeDatabase after
 * their statements. Inserts stamp startDate first, and record writes are sent to
 * updateParentLinks.
 */
package app.store;

import app.query.BaseFilter;
import filter.ConversationFilter;
import app.db.entity.Activity2;
import app.db.entity.ActivityDao;
import app.db.entity.Entity;
import app.db.entity.PostDao;
import app.res.StringRes;
import app.util.AppUtils;
import errors.UserFacingException;
import strings.StringDecoder;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FolderDao extends RecordStore {

  static FolderDao instance;

  public FolderDao(ActivityDao store) {
    super(store);
  }

  /**
   * Each set field appends one criterion. id, categoryId and title also append one argument each,
   * in the same order as their criteria, while categoryIsNull and done add no argument.
   */
  void addCriteria(
    ConversationFilter aQuery,
    Collection aCriteria,
    Collection aArgs,
    Collection aSort
  ) {
    if (aQuery.id != null) {
      aCriteria.add(
        String.format(
          Locale.ENGLISH,
          StringDecoder.decode(-236419491113636L),
          ActivityDao.Properties2.id.e
        )
      );
      aArgs.add(aQuery.id);
    }
    if (aQuery.categoryIsNull) {
      aCriteria.add(
        String.format(
          Locale.ENGLISH,
          StringDecoder.decode(-236440965950116L),
          ActivityDao.Properties2.categoryId.e
        )
      );
    }
    if (aQuery.categoryId != null) {
      aCriteria.add(
        String.format(
          Locale.ENGLISH,
          StringDecoder.decode(-236488210590372L),
          ActivityDao.Properties2.categoryId.e
        )
      );
      aArgs.add(aQuery.categoryId);
    }
    if (aQuery.title != null) {
      aCriteria.add(
        String.format(
          Locale.ENGLISH,
          StringDecoder.decode(-236509685426852L),
          ActivityDao.Properties2.title.e
        )
      );
      aArgs.add(aQuery.title);
    }
    // The boolean is written into the criterion text as one of two decoded literals, so unlike the
    // fields above it adds nothing to aArgs.
    if (aQuery.done != null) {
      aCriteria.add(
        String.format(
          Locale.ENGLISH,
          StringDecoder.decode(-236552635099812L),
          ActivityDao.Properties2.done.e,
          StringDecoder.decode(aQuery.done ? -236586994838180L : -236595584772772L)
        )
      );
    }
    // This is the only sort option, and it passes the title column name into the format twice.
    if (aQuery.sortByTitle) {
      aSort.add(
        String.format(
          Locale.ENGLISH,
          StringDecoder.decode(-236604174707364L),
          ActivityDao.Properties2.title.e,
          ActivityDao.Properties2.title.e
        )
      );
    }
  }

  /**
   * Sets startDate to now, then calls the superclass insert directly so the override below, which
   * routes here, is not entered again.
   */
  void stampAndSave(Activity2 aParent) {
    aParent.startDate = new Date();
    super.insertWithRetry(aParent);
  }

  /**
   * Only the direct case of a folder becoming its own parent is caught, and it returns without
   * saving. A null parent id moves the folder to the top level.
   */
  public void setParent(Activity2 aItem, Long aParentId) {
    if (aParentId != null && aItem.id.equals(aParentId)) return;
    aItem.categoryId = aParentId;
    saveRecord(aItem);
  }

  // Recursively collects the ids of all folders below the given one.
  private void collectDescendants(Long aId, Collection aCollector) {
    // The id is formatted straight into the SQL text, so the query runs with no bound arguments.
    String tIdQuery = String.format(
      java.util.Locale.ENGLISH,
      StringDecoder.decode(-237334319147684L),
      ActivityDao.Properties2.id.e,
      StringDecoder.decode(-237463168166564L),
      ActivityDao.Properties2.categoryId.e,
      aId
    );
    Cursor tC = store.getDatabase().rawQuery(tIdQuery, null);
    try {
      // Depth first, each child is added before its own children. For folder 1 with children 2 and
      // 3, where 2 holds 4, the result is 2, 4, 3 when the cursor returns 2 before 3.
      while (tC.moveToNext()) {
        long i = tC.getLong(
          tC.getColumnIndex(ActivityDao.Properties2.id.e)
        );
        aCollector.add(i);
        collectDescendants(i, aCollector);
      }
    } finally {
      tC.close();
    }
  }

  /**
   * The starting id is not in the result; delete, insert and updateParentLinks add it afterwards.
   */
  public Collection getDescendantIds(Long tEntityId) {
    Collection tResult = new ArrayList();
    collectDescendants(tEntityId, tResult);
    return tResult;
  }

  public void checkRecord(Activity2 aRecord) {
    AppUtils.validate(aRecord);
  }

  // Walks up the parent chain, putting each ancestor in front of the list.
  private List collectAncestors(Long aId, List aCategories) {
    ConversationFilter tQ = new ConversationFilter();
    tQ.id = aId;
    Collection<Activity2> tRes = query(tQ);
    // When a folder is not found, a fresh empty list is returned, so any ancestors already
    // gathered for a deeper folder are dropped.
    if (tRes.isEmpty()) return new ArrayList();
    Activity2 tItem = tRes.iterator().next();
    // The folder for aId is included too. For 4 under 2 under 1, the list ends up as 1, 2, 4.
    aCategories.add(0, tItem);
    if (tItem.categoryId != null) {
      return collectAncestors(tItem.categoryId, aCategories);
    }
    return aCategories;
  }

  public static FolderDao getInstance() {
    if (instance == null) {
      instance = new FolderDao(RecordStore.store.getActivityDao());
    }
    return instance;
  }

  public List getAncestors(Long aId) {
    if (aId == null) return new ArrayList();
    return collectAncestors(aId, new ArrayList());
  }

  @Override
  void buildQuery(BaseFilter aQ, Collection aCriteria, Collection aArgs, Collection aSort) {
    addCriteria((ConversationFilter) aQ, aCriteria, aArgs, aSort);
  }

  @Override
  void insertWithRetry(Entity aRec) {
    stampAndSave((Activity2) aRec);
  }

  /**
   * Writes of a folder record go to updateParentLinks, which runs bulk statements over the folder
   * and its subtree instead of storing the entity's own fields.
   */
  @Override
  void writeRecord(Entity aRec) {
    updateParentLinks((Activity2) aRec);
  }

  @Override
  public void prepareRecord(Entity aRow) {
    checkRecord((Activity2) aRow);
  }

  /**
   * Deletes the folder with its subtree and their messages (through remove, see
   * updateParentLinks).
   */
  public void purge(Activity2 aFolder) {
    remove(aFolder);
  }

  public static FolderDao reset() {
    instance = null;
    return getInstance();
  }

  /**
   * Binds note, priority, the current time and id in that order, which must match the order of the
   * column names passed to the format.
   */
  public void updateDetails(Activity2 aData) {
    store.runInTx(
      new Runnable() {
        @Override
        public void run() {
          String tS = String.format(
            java.util.Locale.ENGLISH,
            StringDecoder.decode(-248093212224164L),
            StringDecoder.decode(-248277895817892L),
            ActivityDao.Properties2.note.e,
            ActivityDao.Properties2.priority.e,
            ActivityDao.Properties2.endDate.e,
            ActivityDao.Properties2.id.e
          );
          store
            .getDatabase()
            .execSQL(
              tS,
              new Object[] { aData.note, aData.priority, System.currentTimeMillis(), aData.id }
            );
        }
      }
    );
  }

  public void rename(Activity2 aData, String aName) {
    store.runInTx(
      new Runnable() {
        @Override
        public void run() {
          // A probe with the folder's id, parent and new title is checked for a clash first, so
          // the exception leaves run before the update statement executes.
          Activity2 tNew = new Activity2();
          tNew.id = aData.id;
          tNew.categoryId = aData.categoryId;
          tNew.title = aName;
          if (hasSiblings(tNew)) throw new UserFacingException(StringRes.nameExists);
          String tS = String.format(
            java.util.Locale.ENGLISH,
            StringDecoder.decode(-327172150078116L),
            StringDecoder.decode(-327322473933476L),
            ActivityDao.Properties2.title.e,
            ActivityDao.Properties2.endDate.e,
            ActivityDao.Properties2.id.e
          );
          store
            .getDatabase()
            .execSQL(tS, new Object[] { aName, new Date().getTime(), aData.id });
          store.closeDatabase();
        }
      }
    );
  }

  // True if another folder with the same title exists under the same parent.
  private boolean hasSiblings(Activity2 aData) {
    // Looks for the same title under the same parent. categoryIsNull stands in for top-level
    // folders, since a null categoryId adds no criterion.
    ConversationFilter tQ = new ConversationFilter();
    tQ.title = aData.title;
    if (aData.categoryId != null) tQ.categoryId = aData.categoryId; else tQ.categoryIsNull = true;
    Collection<Activity2> tRes = getInstance().query(tQ);
    // The removal relies on Activity2's equals to drop the folder being renamed, so only other
    // folders count as clashes.
    tRes.remove(aData);
    return !tRes.isEmpty();
  }

  public void delete(Activity2 aData) {
    store.runInTx(
      new Runnable() {
        @Override
        public void run() {
          // tToDo copies the parent's done flag; a top-level folder leaves it false and skips the
          // first statement.
          boolean tToDo = false;
          if (aData.categoryId != null) {
            ConversationFilter tQ = new ConversationFilter();
            tQ.id = aData.categoryId;
            Collection<Activity2> tRes = getInstance().query(tQ);
            // Assumes the parent row exists; an empty result makes next() throw
            // NoSuchElementException.
            tToDo = tRes.iterator().next().done;
          }
          // The subtree ids plus the folder's own id are joined with a decoded separator into one
          // list that the statements below embed as text. For the tree above, deleting 1 gives 2,
          // 4, 3 and then 1.
          Collection tIds = getDescendantIds(aData.id);
          tIds.add(aData.id);
          StringBuilder tListIds = new StringBuilder();
          int i = 0;
          for (Long tId : (Collection<Long>) tIds) {
            if (i > 0) tListIds.append(StringDecoder.decode(-246392405174948L));
            tListIds.append(tId);
            i += 1;
          }
          if (tToDo) {
            String tS = String.format(
              java.util.Locale.ENGLISH,
              StringDecoder.decode(-246405290076836L),
              StringDecoder.decode(-246577088768676L),
              ActivityDao.Properties2.categoryId.e,
              ActivityDao.Properties2.endDate.e,
              new Date().getTime(),
              ActivityDao.Properties2.id.e,
              aData.id
            );
            store.getDatabase().execSQL(tS);
          }
          // Covers the whole subtree: first the done and endDate columns of every listed folder,
          // then the flag and date columns of posts whose long column holds one of those ids.
          String tS = String.format(
            java.util.Locale.ENGLISH,
            StringDecoder.decode(-246607153539748L),
            StringDecoder.decode(-246791837133476L),
            ActivityDao.Properties2.done.e,
            ActivityDao.Properties2.endDate.e,
            new Date().getTime(),
            ActivityDao.Properties2.id.e,
            tListIds.toString()
          );
          store.getDatabase().execSQL(tS);
          tS = String.format(
            java.util.Locale.ENGLISH,
            StringDecoder.decode(-246821901904548L),
            StringDecoder.decode(-247006585498276L),
            PostDao.PostColumns.colFlag2.e,
            PostDao.PostColumns.colDate4.e,
            new Date().getTime(),
            PostDao.PostColumns.colLong2.e,
            tListIds.toString()
          );
          store.getDatabase().execSQL(tS);
          store.closeDatabase();
        }
      }
    );
  }

  /**
   * Builds the same subtree id list as delete. It then runs one statement on posts matched by
   * their long column and one on folders matched by id, both with the list embedded in the SQL
   * text.
   */
  void updateParentLinks(Activity2 aParent) {
    Collection tIds = getDescendantIds(aParent.id);
    tIds.add(aParent.id);
    StringBuilder tListIds = new StringBuilder();
    int i = 0;
    for (Long tId : (Collection<Long>) tIds) {
      if (i > 0) tListIds.append(StringDecoder.decode(-236870462679716L));
      tListIds.append(tId);
      i += 1;
    }
    String tS = String.format(
      java.util.Locale.ENGLISH,
      StringDecoder.decode(-236883347581604L),
      StringDecoder.decode(-237016491567780L),
      PostDao.PostColumns.colLong2.e,
      tListIds.toString()
    );
    store.getDatabase().execSQL(tS);
    tS = String.format(
      java.util.Locale.ENGLISH,
      StringDecoder.decode(-237050851306148L),
      StringDecoder.decode(-237183995292324L),
      ActivityDao.Properties2.id.e,
      tListIds.toString()
    );
    store.getDatabase().execSQL(tS);
    store.closeDatabase();
  }

  /**
   * Uses the same subtree list as delete and updates done and endDate of the folders and the flag
   * and date columns of their posts. It has no parent done check.
   */
  public void insert(final Activity2 aData) {
    store.runInTx(
      new Runnable() {
        @Override
        public void run() {
          Collection tIds = getDescendantIds(aData.id);
          tIds.add(aData.id);
          StringBuilder tListIds = new StringBuilder();
          int i = 0;
          for (Long tId : (Collection<Long>) tIds) {
            if (i > 0) tListIds.append(StringDecoder.decode(-249295803067044L));
            tListIds.append(tId);
            i += 1;
          }
          String tS = String.format(
            java.util.Locale.ENGLISH,
            StringDecoder.decode(-249308687968932L),
            StringDecoder.decode(-249493371562660L),
            ActivityDao.Properties2.done.e,
            ActivityDao.Properties2.endDate.e,
            new Date().getTime(),
            ActivityDao.Properties2.id.e,
            tListIds.toString()
          );
          store.getDatabase().execSQL(tS);
          tS = String.format(
            java.util.Locale.ENGLISH,
            StringDecoder.decode(-249523436333732L),
            StringDecoder.decode(-249708119927460L),
            PostDao.PostColumns.colFlag2.e,
            PostDao.PostColumns.colDate4.e,
            System.currentTimeMillis(),
            PostDao.PostColumns.colLong2.e,
            tListIds.toString()
          );
          store.getDatabase().execSQL(tS);
          store.closeDatabase();
        }
      }
    );
  }
}
