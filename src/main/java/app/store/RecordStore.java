/*
 * Keeps one shared DaoSession for the app's database and gives store subclasses a common path for
 * writing and querying records. openDatabase builds the session through OpenHelper, which creates
 * or migrates the schema; initializeTables reopens it and resets the singleton stores that take
 * their DAOs from the session. Writes run inside store.runInTx: the subclass's prepareRecord
 * adjusts the entity, then saveRecord hands it to dao.save and insertRecord fills a missing id and
 * date and inserts. query and queryOwn ask the subclass's buildQuery for clauses, bound values and
 * sort terms and join them into the statement given to dao.query.
 */
package app.store;

import ads2.AdsState;

import n2.a_2;

import app.db.entity.Activity2;
import app.db.entity.DaoMaster;
import app.db.entity.DaoSession;
import app.db.entity.Entity;
import app.db.entity.FileEntry;
import app.db.entity.ImageDao;
import app.db.entity.Interval;
import app.db.entity.SessionRecord;

import app.query.BaseFilter;

import theme.BubbleStyle;
import theme.ColorScheme;
import app.model.RecordKind;
import model.ThemeMode;

import strings.StringDecoder;

import app.util.AppUtils;
import app.util.MessageUtils;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQuery;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public abstract class RecordStore {

    /**
     * Shared by every store subclass; null until openDatabase and null again after closeDatabase,
     * so saves, queries and deletes made in between fail on it.
     */
    static DaoSession store;
    /**
     * Set by openDatabase and left in place by closeDatabase.
     */
    static Context appContext;
    /**
     * The subclass's own DAO; write, insert, save and query of this store all go to it.
     */
    a_2 dao;
    static int maxBatchSize = 900;
    /**
     * Written to by the file step of onUpgrade and by LoggingCursorFactory.
     */
    static org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(StringDecoder.decode(-248496939149988L));
    /**
     * Source of the random long ids given to new records and to the default row in
     * OpenHelper.onCreate; any long, negative ones included, can come out.
     */
    public static Random random = new SecureRandom();

    /**
     * The three lists are written in turn; the first item of a list is preceded by that list's
     * opening string and each later item by its separator, and an empty list adds nothing. With
     * clauses [a, b], no joins and orders [c], the builder gets the clause opening, a, the clause
     * separator, b, then the order opening and c.
     */
    static void appendClauses(StringBuilder stateBuilder, Collection clauses, Collection joins, Collection orders) {
        int count = 0;
        for (String s : (Collection<String>)clauses) {
            if (count == 0) {
                stateBuilder.append(StringDecoder.decode(-248320845490852L));
            }
            else {
                stateBuilder.append(StringDecoder.decode(-248350910261924L));
            }
            stateBuilder.append(s);
            count++;
        }
        count = 0;
        for (String s : (Collection<String>)joins) {
            if (count == 0) {
                stateBuilder.append(StringDecoder.decode(-248376680065700L));
            }
            else {
                stateBuilder.append(StringDecoder.decode(-248423924705956L));
            }
            stateBuilder.append(s);
            count++;
        }
        count = 0;
        for (String s : (Collection<String>)orders) {
            if (count == 0) {
                stateBuilder.append(StringDecoder.decode(-248436809607844L));
            }
            else {
                stateBuilder.append(StringDecoder.decode(-248484054248100L));
            }
            stateBuilder.append(s);
            count++;
        }
    }

    /**
     * An empty list stands in for the middle group, so only the clauses and the sort terms reach
     * the builder.
     */
    static void appendClausesNoOrder(StringBuilder stateBuilder, Collection clauses, Collection orders) {
        appendClauses(stateBuilder, clauses, new ArrayList<String>(), orders);
    }

    public static void closeDatabase() {
        // store is nulled even when its database is already null, so the next openDatabase builds
        // a fresh session.
        if ((store != null) && (store.getDatabase() != null)) {
            store.getDatabase().close();
        }
        store = null;
    }

    public static void openDatabase(Context context) {
        // A second call while open does nothing, so the context from the first call is the one
        // kept.
        if (store != null) {
            return;
        }
        // getWritableDatabase is what makes OpenHelper run onCreate for a new file or onUpgrade
        // when the stored schema version is below 36.
        SQLiteOpenHelper helper = new OpenHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        store = daoMaster.newSession();
        appContext = context;
    }

    /**
     * store is closed and set to null, so openDatabase builds a new session. The resets
     * must follow it because the singletons build their DAOs from store.
     */
    public static void initializeTables(Context context) {
        // Closing first is required because openDatabase returns at once while store is set.
        closeDatabase();
        openDatabase(context);
        MainRecordStore.resetInstance();
        FileStore.renew();
        ContactDao.renew();
        LogDao.renew();
        EntryDao.resetInstance();
        AbstractEntryDao.nothing();
        FolderDao.reset();
        ItemDao.reset();
        TermDao.reset();
        RecordDao.resetInstance();
        EntryDao2.reset();
        LinkDao.reset();
        RelationDao.reset();
        SettingDao.reset();
        TrashStore.resetInstance();
    }

    public static boolean isStrictMode() {
        return false;
    }

    /**
     * Subclasses build their DAO from store, as MainRecordStore does with store.getTaskDaoLink(),
     * so the database must be open before a store is constructed.
     */
    public RecordStore(a_2 dao) {
        this.dao = dao;
    }

    public final void saveRecord(final Entity entity) {
        // prepareRecord and the save share one transaction, so an exception in either rolls both
        // back.
        store.runInTx(new Runnable() {
            @Override
            public void run() {
                prepareRecord(entity);
                stampAndStore(entity);
            }
        });
    }

    void writeRecord(Entity entity) {
        dao.write(entity);
    }

    /**
     * delete and remove both pass bubble as true.
     */
    public final void remove(final Entity entity) {
        removeRecord(entity, true);
    }

    public final void removeRecord(final Entity entity, final boolean bubble) {
        store.runInTx(new Runnable() {
            @Override
            public void run() {
                writeRecord(entity);
                if (bubble && isStrictMode()) {
                    RecordKind recordKind = null;
                    if (entity instanceof SessionRecord) {
                        recordKind = RecordKind.SESSION;
                    }
                    else if (entity instanceof Activity2) {
                        recordKind = RecordKind.ACTIVITY;
                    }
                    else if (entity instanceof FileEntry) {
                        recordKind = RecordKind.FILE;
                    }
                    final Interval key = new Interval();
                    key.start = recordKind.getCode();
                    key.end = entity.getId();
                    AbstractEntryDao.empty();
                    throw null;
                }
            }
        });
    }

    /**
     * Unlike saveRecord, this goes through insertWithRetry, which fills a missing id and creation
     * date before inserting.
     */
    public final void insertRecord(final Entity entity) {
        // prepareRecord runs before insertWithRetry, so the subclass sees the entity before a
        // missing id or date is filled in.
        store.runInTx(new Runnable() {
            @Override
            public void run() {
                prepareRecord(entity);
                insertWithRetry(entity);
            }
        });
    }

    public void updateAll(final Collection entities) {
        // One transaction for the whole collection: elements are prepared and inserted in
        // iteration order, and an exception on any of them rolls back all. Each element must be an
        // Entity or the cast throws.
        store.runInTx(new Runnable() {
            @Override
            public void run() {
                for (Object t : entities) {
                    prepareRecord((Entity) t);
                    insertWithRetry((Entity) t);
                }
            }
        });
    }

    /**
     * Stores a new record: a missing id and creation date are filled in (insertRecord).
     */
    public void insert(Entity entity) {
        insertRecord(entity);
    }

    /**
     * Writes a stored record again (saveRecord).
     */
    public void update(Entity entity) {
        saveRecord(entity);
    }

    /**
     * Inserts a record without an id, updates one with an id.
     */
    public void save(Entity entity) {
        // Only null counts as new here; an entity with id 0 or -1 goes to saveRecord, although
        // insertWithRetry would give those a new id.
        if (entity.getId() == null) {
            insertRecord(entity);
        } else {
            saveRecord(entity);
        }
    }

    public void delete(Entity entity) {
        remove(entity);
    }

    public Collection find(BaseFilter filter) {
        return query(filter);
    }

    void insertWithRetry(Entity entity) {
        try {
            // 0 and -1 are treated like a missing id and replaced by random.nextLong().
            if ((entity.getId() == null) || (entity.getId() == 0) || (entity.getId() == -1)) {
                entity.setId(random.nextLong());
            }
            if (entity.getCreated() == null) {
                entity.setCreated(new Date());
            }
            // The return skips the retry below; only SQLiteDatabaseLockedException leads to a
            // retry, and any other exception reaches the caller.
            dao.insert(entity);
            return;
        }
        catch (SQLiteDatabaseLockedException e) { }
        // The database is locked: wait briefly and retry.
        try {
            // An interrupt is caught and ignored, so it only cuts the wait short.
            Thread.sleep(9);
        }
        catch (InterruptedException e) { }
        // The entity already carries the id and date set on the first attempt, so each retry
        // inserts the same values; attempts repeat every 9 ms for as long as the lock is reported.
        insertWithRetry(entity);
    }

    void stampAndStore(Entity entity) {
        // An entity whose dirty flag is false gets a new creation date on every save; a dirty one
        // keeps its date.
        if (entity.dirty == false) {
            entity.setCreated(new Date());
        }
        dao.save(entity);
    }

    /**
     * Subclasses add clause strings to clauses, the values bound to the ? placeholders to fields
     * in placeholder order, and sort terms to orders; MainRecordStore adds only a sort term, and
     * only when its filter is active.
     */
    abstract void buildQuery(BaseFilter filter, Collection clauses, Collection fields, Collection orders);

    public abstract void prepareRecord(Entity entity);

    public Collection query(BaseFilter filter) {
        final Collection entries;
        // With no filter the DAO gets its fixed query string and no bound values.
        if (filter == null) {
            entries = dao.query(StringDecoder.decode(-248307960588964L)).list();
        }
        else {
            final StringBuilder stateBuilder = new StringBuilder(StringDecoder.decode(-248312255556260L));
            final ArrayList clauses = new ArrayList<String>();
            final Collection fields = new ArrayList();
            final ArrayList joins = new ArrayList<String>();
            // The list named joins is passed as buildQuery's orders and then as the sort part of
            // appendClausesNoOrder, so it carries the sort terms.
            buildQuery(filter, clauses, fields, joins);
            appendClausesNoOrder(stateBuilder, clauses, joins);
            // fields must hold one value per placeholder in the clauses, in the same order.
            entries = dao.query(stateBuilder.toString(), fields.toArray(new Object[fields.size()])).list();
        }
        return entries;
    }

    /**
     * query for the stores that write their own statements (plain SQL, every value a parameter):
     * the DAO's select of all columns with buildQuery's clauses, values and sort.
     */
    Collection queryOwn(BaseFilter filter) {
        final ArrayList clauses = new ArrayList();
        final ArrayList params = new ArrayList();
        final ArrayList orders = new ArrayList();
        buildQuery(filter, clauses, params, orders);
        final StringBuilder where = new StringBuilder();
        // The WHERE part must come before ORDER BY in SQL. Clauses ["a" = ?] and orders ["b"] give
        // WHERE "a" = ? ORDER BY "b"; with nothing built the string stays empty and the DAO's
        // select runs unfiltered.
        appendWhere(where, clauses);
        appendOrder(where, orders);
        return dao.query(where.toString(), params.toArray()).list();
    }

    /** A column in the stores' own statements: its name, quoted. */
    static String col(n2.g_2 property) {
        // Double quotes make SQLite read the text as an identifier, so a column named like an SQL
        // keyword still works.
        return '"' + property.e + '"';
    }

    /** "(a LIKE ? OR b LIKE ? ...)" over the columns, the trimmed text between % for each. */
    static void addSearch(String text, Collection clauses, Collection params, n2.g_2... columns) {
        StringBuilder clause = new StringBuilder("(");
        // One placeholder and one value per column, so params grows by columns.length. Text " cat
        // " over columns a and b gives ("a" LIKE ? OR "b" LIKE ?) with values %cat% and %cat%; the
        // parentheses keep the ORs together when appendWhere joins clauses with AND.
        for (int i = 0; i < columns.length; i++) {
            clause.append(i > 0 ? " OR " : "").append(col(columns[i])).append(" LIKE ?");
            // Any % or _ inside text keeps its LIKE meaning.
            params.add("%" + text.trim() + "%");
        }
        clauses.add(clause.append(')').toString());
    }

    /** Runs one UPDATE or DELETE in a transaction and drops the session's cached entities. */
    static void execute(final String sql, final Object... args) {
        store.runInTx(new Runnable() {
            @Override
            public void run() {
                // args are bound to the ? placeholders of sql in order, inside store's
                // transaction.
                store.getDatabase().execSQL(sql, args);
                store.closeDatabase();
            }
        });
    }

    /** "?,?,...", one placeholder per value. */
    static String placeholders(int count) {
        // A count of 3 gives ?,?,?; a count of 0 or below gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i > 0 ? ",?" : "?");
        }
        return sb.toString();
    }

    /** The values of an own statement as the strings SQLite binds; null stays null. */
    static String[] toArgs(Collection params) {
        String[] args = new String[params.size()];
        int i = 0;
        for (Object param : params) {
            // Values come out in the collection's iteration order, so params must follow the order
            // of the placeholders; a Long 5 becomes "5".
            args[i++] = param == null ? null : param.toString();
        }
        return args;
    }

    /** The named columns quoted (all the given columns when none is named), comma-separated. */
    static void appendColumns(StringBuilder sql, Collection names, n2.g_2[] all) {
        int i = 0;
        // null and empty both mean every property in all. Names [a, b] give "a", "b" with the
        // quotes written around each name.
        if (names == null || names.isEmpty()) {
            for (n2.g_2 property : all) {
                sql.append(i++ > 0 ? ", " : "").append(col(property));
            }
        } else {
            for (Object name : names) {
                sql.append(i++ > 0 ? ", " : "").append('"').append(name).append('"');
            }
        }
    }

    /** " WHERE a AND b ..." for the clauses; nothing when there are none. */
    static void appendWhere(StringBuilder sql, Collection clauses) {
        int i = 0;
        // Clauses [x, y] give WHERE x AND y; a clause containing OR needs its own parentheses, as
        // addSearch provides.
        for (Object clause : clauses) {
            sql.append(i++ == 0 ? " WHERE " : " AND ").append(clause);
        }
    }

    /** " ORDER BY a, b ..." for the sort terms; nothing when there are none. */
    static void appendOrder(StringBuilder sql, Collection orders) {
        int i = 0;
        for (Object order : orders) {
            sql.append(i++ == 0 ? " ORDER BY " : ", ").append(order);
        }
    }

    /**
     * Opens the database file under the name passed to super with schema version 36;
     * SQLiteOpenHelper calls onCreate for a new file and onUpgrade when the file's stored version
     * is lower.
     */
    private static class OpenHelper extends SQLiteOpenHelper {
    private Context context;

    public OpenHelper(Context context) {
        // Whether queries are logged is fixed when the helper is built, from
        // AdsState.isDebug().
        super(context, StringDecoder.decode(-257305917074084L), new LoggingCursorFactory(AdsState.isDebug()), 36);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        int count = 0;
        // Tables are created first because the row inserted below goes into them.
        DaoMaster.createAllTables(db, false);
        if (AppUtils.isMigrationNeeded()) {
            AppUtils.runMigration();
        }
        // Insert a single row of default values. Each goes to the column SessionRecord reads it
        // from: theme, colour scheme, font size, bubble shape, MMS size limit, flag and delay.
        final Map colPairs = new LinkedHashMap();
        // A LinkedHashMap keeps insertion order, so the two loops below write names and values in
        // the same order and each value lands in its own column.
        colPairs.put(ImageDao.ImageProperties.id.columnName, random.nextLong());
        // Only the night bits of uiMode count: UI_MODE_NIGHT_YES stores ThemeMode.DARK, and any
        // other value, UI_MODE_NIGHT_UNDEFINED included, stores LIGHT.
        final int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            colPairs.put(ImageDao.ImageProperties.title.columnName, ThemeMode.DARK.value());
        }
        else {
            colPairs.put(ImageDao.ImageProperties.title.columnName, ThemeMode.LIGHT.value());
        }
        colPairs.put(ImageDao.ImageProperties.path.columnName, ColorScheme.DEFAULT.value());
        colPairs.put(ImageDao.ImageProperties.sortOrder.columnName,
                16);
        colPairs.put(ImageDao.ImageProperties.caption.columnName, null);
        colPairs.put(ImageDao.ImageProperties.sizeBytes.columnName, null);
        colPairs.put(ImageDao.ImageProperties.rank.columnName, null);
        colPairs.put(ImageDao.ImageProperties.ownerId.columnName, BubbleStyle.DEFAULT.value());
        colPairs.put(ImageDao.ImageProperties.hidden.columnName, null);
        colPairs.put(ImageDao.ImageProperties.revision.columnName, 307200);
        colPairs.put(ImageDao.ImageProperties.priority.columnName, 0);
        colPairs.put(ImageDao.ImageProperties.version.columnName, 0);
        colPairs.put(ImageDao.ImageProperties.favorite.columnName, new Date());
        final StringBuilder stateBuilder = new StringBuilder();
        stateBuilder.append(StringDecoder.decode(-257378931518116L));
        stateBuilder.append(StringDecoder.decode(-257434766092964L));
        stateBuilder.append(StringDecoder.decode(-257473420798628L));
        // Column names are written with a separator before each one after the first.
        for (String colName: (Set<String>)colPairs.keySet()) {
            if (count > 0) {
                stateBuilder.append(StringDecoder.decode(-257486305700516L));
            }
            stateBuilder.append(colName);
            count += 1;
        }
        stateBuilder.append(StringDecoder.decode(-257494895635108L));
        count = 0;
        for (String colName: (Set<String>)colPairs.keySet()) {
            if (count > 0) {
                stateBuilder.append(StringDecoder.decode(-257542140275364L));
            }
            Object val = colPairs.get(colName);
            // Integer, Long, Float and Double are written as they are, such as 16 and 307200; any
            // other non-null value, such as the Date, goes through toString between two fixed
            // strings, and null gets its own string.
            if ((val instanceof Integer) || (val instanceof Long) || (val instanceof Float) || (val instanceof Double)) {
                stateBuilder.append(val.toString());
            }
            else {
                if (val != null){
                    stateBuilder.append(StringDecoder.decode(-257550730209956L));
                    stateBuilder.append(val.toString());
                    stateBuilder.append(StringDecoder.decode(-257559320144548L));
                } else {
                    stateBuilder.append(StringDecoder.decode(-257567910079140L));
                }
            }
            count += 1;
        }
        stateBuilder.append(StringDecoder.decode(-257589384915620L));
        // The whole row is one literal statement with no bound values.
        db.execSQL(stateBuilder.toString());
    }

    /**
     * Runs every migration step that the stored schema version does not have yet.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The blocks are cumulative and run in ascending order, each when the stored version is
        // older than its threshold. Upgrading from version 20 runs the blocks for 25, 27, 29, 34
        // and 36; a new install goes through onCreate instead.
        if (oldVersion < 11) {
            db.execSQL(StringDecoder.decode(-257602269817508L));
            db.execSQL(StringDecoder.decode(-257791248378532L));
            // Locale.ENGLISH keeps the formatted digits ASCII whatever the device locale.
            db.execSQL(String.format(
                    Locale.ENGLISH,
                    StringDecoder.decode(-259848537713316L),
                    0, 0));
            db.execSQL(StringDecoder.decode(-262202179791524L));
            db.execSQL(StringDecoder.decode(-262309553973924L));
            db.execSQL(StringDecoder.decode(-262532892273316L));
            db.execSQL(StringDecoder.decode(-265023973304996L));
            db.execSQL(StringDecoder.decode(-267978910804644L));
            db.execSQL(StringDecoder.decode(-268103464856228L));
            db.execSQL(StringDecoder.decode(-268283853482660L));
            db.execSQL(StringDecoder.decode(-270323962948260L));
            db.execSQL(StringDecoder.decode(-272093489474212L));
            db.execSQL(StringDecoder.decode(-272196568689316L));
            db.execSQL(StringDecoder.decode(-273162936330916L));
        }
        if (oldVersion < 12) {
            db.execSQL(StringDecoder.decode(-274094944234148L));
        }
        if (oldVersion < 14) {
            db.execSQL(StringDecoder.decode(-275035542071972L));
            db.execSQL(StringDecoder.decode(-275224520632996L));
            db.execSQL(String.format(
                    Locale.ENGLISH,
                    StringDecoder.decode(-277659767089828L),
                    StringDecoder.decode(-280528805243556L),
                    StringDecoder.decode(-280550280080036L),
                    StringDecoder.decode(-280571754916516L),
                    StringDecoder.decode(-280593229752996L)));
            db.execSQL(StringDecoder.decode(-280614704589476L));
        }
        if (oldVersion < 16) {
            db.execSQL(StringDecoder.decode(-280722078771876L));
            db.execSQL(StringDecoder.decode(-280954007005860L));
            db.execSQL(String.format(
                    Locale.ENGLISH,
                    StringDecoder.decode(-282109353208484L),
                    StringDecoder.decode(-283294764182180L),
                    StringDecoder.decode(-283316239018660L)));
            db.execSQL(StringDecoder.decode(-283337713855140L));
        }
        if (oldVersion < 18) {
            db.execSQL(StringDecoder.decode(-283466562874020L));
            db.execSQL(StringDecoder.decode(-283655541435044L));
            db.execSQL(String.format(
                    Locale.ENGLISH,
                    StringDecoder.decode(-286275471485604L),
                    StringDecoder.decode(-289393617742500L),
                    StringDecoder.decode(-289415092578980L)));
            db.execSQL(StringDecoder.decode(-289436567415460L));
        }
        if (oldVersion < 25) {
            db.execSQL(StringDecoder.decode(-289543941597860L));
            db.execSQL(StringDecoder.decode(-289724330224292L));
            db.execSQL(String.format(
                    Locale.ENGLISH,
                    StringDecoder.decode(-291966303152804L),
                    StringDecoder.decode(-293993527716516L),
                    StringDecoder.decode(-294015002552996L)));
            db.execSQL(StringDecoder.decode(-294036477389476L));
            // Rows are rewritten one at a time and columns are found by name. An otherId above 0
            // picks the statement that takes the name, otherId and id; otherwise the one with only
            // name and id, which is also where a NULL lands, since getLong reads it as 0. The
            // finally closes the cursor even when a statement throws.
            Cursor cursor = db.rawQuery(StringDecoder.decode(-294139556604580L), null);
            try {
                while (cursor.moveToNext()) {
                    long anElementId = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(-294573348301476L)));
                    String elementName = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(-294620592941732L)));
                    long otherId = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(-294689312418468L)));
                    if (otherId > 0) {
                        db.execSQL(String.format(Locale.ENGLISH, StringDecoder.decode(-294749441960612L), elementName, otherId, anElementId));
                    }
                    else {
                        db.execSQL(String.format(Locale.ENGLISH, StringDecoder.decode(-295101629278884L), elementName, anElementId));
                    }
                }
            } finally {
                cursor.close();
            }
            db.execSQL(StringDecoder.decode(-295372212218532L));
            db.execSQL(StringDecoder.decode(-295604140452516L));
            db.execSQL(StringDecoder.decode(-296557623192228L));
            db.execSQL(StringDecoder.decode(-297481041160868L));
        }
        if (oldVersion < 27) {
            db.execSQL(StringDecoder.decode(-297609890179748L));
        }
        if (oldVersion < 29) {
            db.execSQL(StringDecoder.decode(-297824638544548L));
            db.execSQL(StringDecoder.decode(-298069451680420L));
        }
        if (oldVersion < 34) {
            db.execSQL(StringDecoder.decode(-298181120830116L));
            db.execSQL(StringDecoder.decode(-298404459129508L));
            db.execSQL(String.format(Locale.ENGLISH, StringDecoder.decode(-300955669703332L)));
            db.execSQL(StringDecoder.decode(-304035161254564L));
            db.execSQL(StringDecoder.decode(-304159715306148L));
            db.execSQL(StringDecoder.decode(-304340103932580L));
            db.execSQL(String.format(Locale.ENGLISH, StringDecoder.decode(-306917084310180L)));
            db.execSQL(StringDecoder.decode(-309300791159460L));
            // These loops read columns by position, 0 for the id and 1 for the text; each name
            // passes through AppUtils.normalizeName and is bound as an argument rather than
            // formatted into the SQL.
            Cursor cursor = db.rawQuery(StringDecoder.decode(-309403870374564L), null);
            while (cursor.moveToNext()) {
                long anElementId = cursor.getLong(0);
                String elementName = AppUtils.normalizeName(cursor.getString(1));
                db.execSQL(StringDecoder.decode(-309635798608548L), new Object[]{elementName, anElementId});
                db.execSQL(StringDecoder.decode(-310095360109220L), new Object[]{elementName, anElementId});
            }
            cursor.close();
            db.execSQL(StringDecoder.decode(-310533446773412L));
            db.execSQL(StringDecoder.decode(-310765375007396L));
            db.execSQL(String.format(Locale.ENGLISH, StringDecoder.decode(-311564238924452L)));
            cursor = db.rawQuery(StringDecoder.decode(-312333038070436L), null);
            while (cursor.moveToNext()) {
                long anElementId = cursor.getLong(0);
                String value = cursor.getString(1);
                long otherId = cursor.getLong(2);
                db.execSQL(StringDecoder.decode(-312732470028964L), new Object[]{value, otherId, anElementId});
            }
            cursor.close();
            db.execSQL(StringDecoder.decode(-313003052968612L));
            db.execSQL(StringDecoder.decode(-313131901987492L));
            db.execSQL(String.format(Locale.ENGLISH, StringDecoder.decode(-314729629821604L)));
            db.execSQL(StringDecoder.decode(-316292997917348L));
            db.execSQL(StringDecoder.decode(-316456206674596L));
            db.execSQL(StringDecoder.decode(-316653775170212L));
            db.execSQL(String.format(Locale.ENGLISH, StringDecoder.decode(-317933675424420L)));
            db.execSQL(StringDecoder.decode(-319282295155364L));
            cursor = db.rawQuery(StringDecoder.decode(-319393964305060L), null);
            while (cursor.moveToNext()) {
                long anElementId = cursor.getLong(0);
                String elementName = AppUtils.normalizeName(cursor.getString(1));
                db.execSQL(StringDecoder.decode(-319600122735268L), new Object[]{elementName, anElementId});
            }
            cursor.close();
            db.execSQL(StringDecoder.decode(-320033914432164L));
            db.execSQL(StringDecoder.decode(-320532130638500L));
            db.execSQL(StringDecoder.decode(-320811303512740L));
            cursor = db.rawQuery(StringDecoder.decode(-320957332400804L), null);
            while (cursor.moveToNext()) {
                long anElementId = cursor.getLong(0);
                String elementName = AppUtils.normalizeName(cursor.getString(1));
                db.execSQL(StringDecoder.decode(-321215030438564L), new Object[]{elementName, anElementId});
            }
            cursor.close();
            db.execSQL(StringDecoder.decode(-321700361743012L));
            db.execSQL(StringDecoder.decode(-322074023897764L));
            // For each stored file the blob is read through FileStore, written to a cache file
            // with a random name and an extension taken from the file name, and turned into a
            // thumbnail that is written back with the normalized name.
            cursor = db.rawQuery(StringDecoder.decode(-322258707491492L), new String[0]);
            while (cursor.moveToNext()) {
                long anElemId = cursor.getLong(0);
                String fileName = AppUtils.normalizeKey(cursor.getString(1));
                try {
                    byte[] blob = FileStore.readBlob(anElemId, db);
                    File targetFile = new File(context.getCacheDir().getAbsoluteFile() + File.separator +
                            new Random().nextLong() + StringDecoder.decode(-322464865921700L) + AppUtils.extensionFor(fileName));
                    AppUtils.writeBytesToFile(blob, targetFile);
                    FileEntry fileEntry = new FileEntry();
                    fileEntry.id = anElemId;
                    fileEntry.path = fileName;
                    fileEntry.file = targetFile;
                    byte[] thumbnailBytes = MessageUtils.buildThumbnail(fileEntry);
                    db.execSQL(StringDecoder.decode(-322473455856292L), new Object[]{thumbnailBytes, fileName, anElemId});
                }
                catch (Exception ex) {
                    log.error(StringDecoder.decode(-322765513632420L), ex);
                    db.execSQL(StringDecoder.decode(-322769808599716L), new Object[]{fileName, anElemId});
                }
            }
            cursor.close();
        }
        if (oldVersion < 36) {
            db.execSQL(StringDecoder.decode(-323010326768292L));
        }
    }
}

    /**
     * Cursor-Factory, backed by SQLiteCursor; logs each query when enabled.
     */

 private static class LoggingCursorFactory implements SQLiteDatabase.CursorFactory {

     private boolean logQueries;

     public LoggingCursorFactory(boolean logQueries) {
         this.logQueries = logQueries;
     }

     @Override
     public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
         // Whether to log is fixed when the factory is built; when on, each query's text goes to
         // log at debug level before the cursor is created.
         if (logQueries) {
             log.debug(query.toString());
         }
         return new SQLiteCursor(db, masterQuery, editTable, query);
     }
 }
}
