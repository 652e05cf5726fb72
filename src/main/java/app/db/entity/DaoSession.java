/*
 * Builds and holds one DAO per entity type for a database. The constructor takes each DAO's config
 * from daoConfigMap by DAO class, clones it and applies d(identityScope) to the clone. It then
 * builds every DAO from its clone and this session, and finally passes each entity class with its
 * DAO to b. The thirteen config fields stay reachable after construction for clearCaches, and the
 * getters expose the DAOs.
 */
package app.db.entity;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

public class DaoSession extends n2.c_2 {

    /**
     * Each field holds the clone made in the constructor, which is the same object handed to the
     * DAO built from it; clearCaches works through these fields.
     */
    private final p2.a_2 intervalConfig;
    private final p2.a_2 activityConfig;
    private final p2.a_2 noteConfig;
    private final p2.a_2 reminderConfig;
    private final p2.a_2 postConfig;
    private final p2.a_2 fileConfig;
    private final p2.a_2 recordConfig;
    private final p2.a_2 pageRecordConfig;
    private final p2.a_2 noteDaoConfig;
    private final p2.a_2 sessionConfig;
    private final p2.a_2 reminderDaoConfig;
    private final p2.a_2 logEntryConfig;
    private final p2.a_2 thumbnailConfig;

    /**
     * Field names do not follow the DAO types; for example, intervalDao is an ImageDao and taskDao
     * is a ThumbnailDao. The constructor and the getters show which is which.
     */
    private final ImageDao intervalDao;
    private final ActivityDao activityDao;
    private final MediaItemDao noteLinkDao;
    private final NoteDao2 noteDao;
    private final PostDao reminderLinkDao;
    private final FileDao taskLinkDao;
    private final RecordDao recordDao;
    private final PageRecordDao pageRecordDao;
    private final NoteDao taskDaoLink;
    private final SessionDao reminderDao;
    private final ReminderDao reminderItemDao;
    private final LogEntryDao noteItemDao;
    private final ThumbnailDao taskDao;

    /**
     * daoConfigMap must hold an entry for each of the thirteen DAO classes. A missing entry makes
     * get return null, and the clone call then throws NullPointerException before any DAO exists.
     */
    public DaoSession(SQLiteDatabase db, o2.d_2 identityScope, Map daoConfigMap) {
        super(db);

        intervalConfig = ((p2.a_2) daoConfigMap.get(ImageDao.class)).clone();
        intervalConfig.d(identityScope);

        activityConfig = ((p2.a_2) daoConfigMap.get(ActivityDao.class)).clone();
        activityConfig.d(identityScope);

        noteConfig = ((p2.a_2) daoConfigMap.get(MediaItemDao.class)).clone();
        noteConfig.d(identityScope);

        reminderConfig = ((p2.a_2) daoConfigMap.get(NoteDao2.class)).clone();
        reminderConfig.d(identityScope);

        postConfig = ((p2.a_2) daoConfigMap.get(PostDao.class)).clone();
        postConfig.d(identityScope);

        fileConfig = ((p2.a_2) daoConfigMap.get(FileDao.class)).clone();
        fileConfig.d(identityScope);

        recordConfig = ((p2.a_2) daoConfigMap.get(RecordDao.class)).clone();
        recordConfig.d(identityScope);

        pageRecordConfig = ((p2.a_2) daoConfigMap.get(PageRecordDao.class)).clone();
        pageRecordConfig.d(identityScope);

        noteDaoConfig = ((p2.a_2) daoConfigMap.get(NoteDao.class)).clone();
        noteDaoConfig.d(identityScope);

        sessionConfig = ((p2.a_2) daoConfigMap.get(SessionDao.class)).clone();
        sessionConfig.d(identityScope);

        reminderDaoConfig = ((p2.a_2) daoConfigMap.get(ReminderDao.class)).clone();
        reminderDaoConfig.d(identityScope);

        logEntryConfig = ((p2.a_2) daoConfigMap.get(LogEntryDao.class)).clone();
        logEntryConfig.d(identityScope);

        thumbnailConfig = ((p2.a_2) daoConfigMap.get(ThumbnailDao.class)).clone();
        thumbnailConfig.d(identityScope);

        // DAOs are built only after every config has been cloned and passed through d, because
        // each constructor receives its config.
        intervalDao = new ImageDao(intervalConfig, this);
        activityDao = new ActivityDao(activityConfig, this);
        noteLinkDao = new MediaItemDao(noteConfig, this);
        noteDao = new NoteDao2(reminderConfig, this);
        reminderLinkDao = new PostDao(postConfig, this);
        taskLinkDao = new FileDao(fileConfig, this);
        recordDao = new RecordDao(recordConfig, this);
        pageRecordDao = new PageRecordDao(pageRecordConfig, this);
        taskDaoLink = new NoteDao(noteDaoConfig, this);
        reminderDao = new SessionDao(sessionConfig, this);
        reminderItemDao = new ReminderDao(reminderDaoConfig, this);
        noteItemDao = new LogEntryDao(logEntryConfig, this);
        taskDao = new ThumbnailDao(thumbnailConfig, this);

        // Each call passes an entity class with the DAO built for it, and several pairs cross
        // names, such as SessionRecord with ImageDao, Task with PostDao and EventEntity with
        // SessionDao.
        b(SessionRecord.class, intervalDao);
        b(Activity2.class, activityDao);
        b(MediaItem.class, noteLinkDao);
        b(Note2.class, noteDao);
        b(Task.class, reminderLinkDao);
        b(FileEntry.class, taskLinkDao);
        b(Note3.class, recordDao);
        b(PageRecord.class, pageRecordDao);
        b(Note.class, taskDaoLink);
        b(EventEntity.class, reminderDao);
        b(Reminder.class, reminderItemDao);
        b(LogEntry.class, noteItemDao);
        b(Thumbnail.class, taskDao);
    }
    
    /**
     * Calls clear on what b() returns for every one of the thirteen configs, so no DAO of the
     * session is left out.
     */
    public void clearCaches(){
        intervalConfig.b().clear();
        activityConfig.b().clear();
        noteConfig.b().clear();
        reminderConfig.b().clear();
        postConfig.b().clear();
        fileConfig.b().clear();
        recordConfig.b().clear();
        pageRecordConfig.b().clear();
        noteDaoConfig.b().clear();
        sessionConfig.b().clear();
        reminderDaoConfig.b().clear();
        logEntryConfig.b().clear();
        thumbnailConfig.b().clear();
    }

    /**
     * What the stores call after writing rows with their own SQL, or before reading fresh rows:
     * clears the identity scopes (see clearCaches) so stale entity objects are not handed out.
     * The database stays open.
     */
    public void closeDatabase() {
        clearCaches();
    }

    /**
     * Getter names do not always match the returned type: getTaskDaoLink returns the NoteDao and
     * getTaskDao returns the ThumbnailDao.
     */
    public NoteDao getTaskDaoLink() {
        return taskDaoLink;
    }

    public FileDao getTaskLinkDao() {
        return taskLinkDao;
    }

    public SessionDao getReminderDao() {
        return reminderDao;
    }

    public LogEntryDao getNoteItemDao() {
        return noteItemDao;
    }

    public MediaItemDao getNoteLinkDao() {
        return noteLinkDao;
    }

    public ActivityDao getActivityDao() {
        return activityDao;
    }

    public NoteDao2 getNoteDao() {
        return noteDao;
    }

    public ReminderDao getReminderItemDao() {
        return reminderItemDao;
    }

    public PostDao getReminderLinkDao() {
        return reminderLinkDao;
    }

    public ThumbnailDao getTaskDao() {
        return taskDao;
    }

    /**
     * Returns the RecordDao; getReminderItemLink below returns the PageRecordDao.
     */
    public RecordDao getIntervalLinkDao() {
        return recordDao;
    }

    public PageRecordDao getReminderItemLink() {
        return pageRecordDao;
    }

    public ImageDao getIntervalDao() {
        return intervalDao;
    }

}
