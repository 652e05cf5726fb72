/*
 * Maps rows of a media table to MediaItem objects and writes single-field updates back, using raw
 * SQL on the store's database. The static block collects the column names that queryFiltered
 * selects by default. buildFilters turns a ConversationQuery into clauses and bound parameters,
 * and queryInternal copies each row into a MediaItem. On window or blob-size errors, queryInternal
 * retries once with a larger cursor window. Preview blobs are not selected with the row; loadBlob
 * fetches them per item afterwards. Most update methods run through store.runAsync and also stamp
 * addedAt with the current time.
 */
package app.store;

import app.db.entity.Entity;
import app.db.entity.MediaItem;
import app.db.entity.MediaItemDao;
import app.db.entity.MediaItemDao.Properties2;
import ads2.AdsState;
import app.util.AppUtils;
import app.query.BaseFilter;
import query.ConversationQuery;
import strings.StringDecoder;

import android.database.AbstractWindowedCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.os.Build;
import android.telephony.PhoneNumberUtils;

import com.almworks.sqlite4java.SQLiteBlob;
import com.almworks.sqlite4java.SQLiteConnection;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EntryDao extends RecordStore {
    /**
     * Lazily created shared instance, built by getInstance and discarded by resetInstance.
     */
    static EntryDao instance;
    /**
     * Column names gathered once from Properties2; queryFiltered uses this list when a query names
     * no columns.
     */
    static Collection allColumns;

    static {
        // Reads every public static field of Properties2 through get(null), and keeps the name
        // only of values that are n2.g_2. If any field throws, the error is logged and the list
        // keeps the names gathered up to that point.
        try {
            allColumns = new ArrayList();

            Field[] fields = Properties2.class.getFields();
            for (Field field : fields) {
                Object value = field.get(null);
                if (value instanceof n2.g_2) {
                    n2.g_2 column = (n2.g_2) value;
                    allColumns.add(column.name);
                }
            }
        } catch (Exception e) {
            log.error(StringDecoder.decode(-245980088314532L), e);
        }
    }

    public EntryDao(MediaItemDao dao) {
        super(dao);
    }

    /**
     * Built on first call around store.getNoteLinkDao(); later calls return that same object until
     * resetInstance clears it.
     */
    public static EntryDao getInstance() {
        if (instance == null) {
            instance = new EntryDao(store.getNoteLinkDao());
        }

        return instance;
    }

    /**
     * Clears the cached instance and immediately builds a new one, so callers never receive null.
     */
    public static EntryDao resetInstance() {
        instance = null;

        return getInstance();
    }

    /**
     * Always starts with the default cursor window (first flag false); the boolean passed in only
     * decides whether previews are loaded afterwards.
     */
    private Collection query(String sql, String[] params, boolean queryColumns) {
        return queryInternal(sql, params, false, queryColumns);
    }

    /**
     * The first flag asks for a large cursor window and marks this as the final attempt; the
     * second asks for preview blobs. A window-size failure on the first attempt falls through to
     * the code after the finally block, which retries once with the first flag set. A failure on
     * that retry is rethrown.
     */
    private Collection queryInternal(String sql, String[] params, boolean queryColumns, boolean queryColumns2) {
        Cursor cursor = null;
        try {
            cursor = store.getDatabase().rawQuery(sql, params);

            // On Android P and later the window is enlarged per cursor to 99 * 1024 * 1024 =
            // 103,809,024 bytes; the cast assumes rawQuery returned a windowed cursor.
            if (queryColumns && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                CursorWindow cursorWindow = new CursorWindow(StringDecoder.decode(-243884144274084L), 99 * 1024 * 1024);
                ((AbstractWindowedCursor) cursor).setWindow(cursorWindow);
            }

            List queries = new ArrayList();
            while (cursor.moveToNext()) {
                // getColumnIndex returns -1 for columns the SQL did not select, so a query over a
                // subset of columns leaves the other fields at their defaults.
                MediaItem query = new MediaItem();

                int column = cursor.getColumnIndex(Properties2.id.name);
                if (column != -1) {
                    query.id = cursor.getLong(column);
                }

                column = cursor.getColumnIndex(Properties2.title.name);
                if (column != -1) {
                    query.title = cursor.getString(column);
                }

                column = cursor.getColumnIndex(Properties2.path.name);
                if (column != -1) {
                    query.path = cursor.getString(column);
                }

                column = cursor.getColumnIndex(Properties2.mimeType.name);
                if (column != -1) {
                    query.mimeType = cursor.getString(column);
                }

                column = cursor.getColumnIndex(Properties2.data.name);
                if (column != -1) {
                    query.data = cursor.getBlob(column);
                }

                // For width, rating, height, orientation and duration a stored 0 is skipped, so
                // the field keeps its default rather than being set to zero.
                column = cursor.getColumnIndex(Properties2.width.name);
                if (column != -1) {
                    int width = cursor.getInt(column);
                    if (width != 0) {
                        query.width = width;
                    }
                }

                column = cursor.getColumnIndex(Properties2.favorite.name);
                if (column != -1) {
                    // Only an exact 1 counts as true; a stored 2 or a NULL read as 0 gives false,
                    // matching the 1/0 that buildFilters writes.
                    query.favorite = cursor.getInt(column) == 1;
                }

                column = cursor.getColumnIndex(Properties2.hidden.name);
                if (column != -1) {
                    query.hidden = cursor.getInt(column) == 1;
                }

                column = cursor.getColumnIndex(Properties2.album.name);
                if (column != -1) {
                    query.album = cursor.getString(column);
                }

                column = cursor.getColumnIndex(Properties2.rating.name);
                if (column != -1) {
                    int rating = cursor.getInt(column);
                    if (rating != 0) {
                        query.rating = rating;
                    }
                }

                column = cursor.getColumnIndex(Properties2.caption.name);
                if (column != -1) {
                    query.caption = cursor.getString(column);
                }

                column = cursor.getColumnIndex(Properties2.height.name);
                if (column != -1) {
                    int h = cursor.getInt(column);
                    if (h != 0) {
                        query.height = h;
                    }
                }

                column = cursor.getColumnIndex(Properties2.location.name);
                if (column != -1) {
                    query.location = cursor.getInt(column);
                }

                column = cursor.getColumnIndex(Properties2.source.name);
                if (column != -1) {
                    query.source = cursor.getString(column);
                }

                column = cursor.getColumnIndex(Properties2.orientation.name);
                if (column != -1) {
                    int o = cursor.getInt(column);
                    if (o != 0) {
                        query.orientation = o;
                    }
                }

                column = cursor.getColumnIndex(Properties2.duration.name);
                if (column != -1) {
                    int d = cursor.getInt(column);
                    if (d != 0) {
                        query.duration = d;
                    }
                }

                column = cursor.getColumnIndex(Properties2.addedAt.name);
                if (column != -1) {
                    // Stored as epoch milliseconds, the same unit the update methods write with
                    // System.currentTimeMillis().
                    query.addedAt = new Date(cursor.getLong(column));
                }

                // Every item loaded here starts with enabled set to false, whatever the table
                // holds.
                query.enabled = false;

                queries.add(query);
            }

            // Closed before the preview loop so loadBlob's own queries do not run while this
            // cursor is still open; the finally block also calls close.
            cursor.close();

            // Each item costs at least two more queries in loadBlob, one for the size and one for
            // the data.
            if (queryColumns2) {
                for (Object q : queries) {
                    MediaItem query = (MediaItem) q;

                    query.preview = loadBlob(query.id);
                }
            }

            return queries;
        } catch (SQLiteBlobTooBigException | IllegalStateException x) {
            // An IllegalStateException carrying this specific message triggers initializeTables
            // and a fresh query. That fresh query goes back through query, so it starts again
            // without the large window.
            if (x instanceof IllegalStateException && x.getMessage() != null && x.getMessage().contains(StringDecoder.decode(-243892734208676L))) {
                initializeTables(AdsState.getAppContext());

                return query(sql, params, queryColumns2);
            }

            // On the large-window attempt the error is rethrown, which keeps the retry chain to a
            // single extra pass.
            if (queryColumns) {
                throw x;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Older platforms have no per-cursor window size, so enlarge the global default via reflection
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            try {
                // The field changed here is static, so the 99 MiB size applies to every cursor the
                // process opens afterwards. A reflection failure is wrapped in a RuntimeException.
                Field field = CursorWindow.class.getDeclaredField(StringDecoder.decode(-243922798979748L));
                field.setAccessible(true);
                field.set(null, 99 * 1024 * 1024);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        // Second attempt with the large-window flag set; on P and later that uses the per-cursor
        // window, before P the global size set above.
        return queryInternal(sql, params, true, queryColumns2);
    }

    public int count() {
        // The height column name and a fixed fragment are formatted into the SQL. The count is
        // read from the first column of the first row.
        String sql = String.format(Locale.ENGLISH, StringDecoder.decode(-245679440603812L), Properties2.height.name, StringDecoder.decode(-245778224851620L));
        Cursor cursor = store.getDatabase().rawQuery(sql, null);
        cursor.moveToFirst();
        int ret = cursor.getInt(0);
        cursor.close();

        return ret;
    }

    public void updateLabels(MediaItem item) {
        // The write happens later through store.runAsync, so this method returns before the row
        // changes. The runnable reads item's fields when it runs, so changes made to item in
        // between are the ones written.
        store.runAsync(new Runnable() {
            @Override
            public void run() {
                String sql = String.format(Locale.ENGLISH, StringDecoder.decode(-250120436787876L), StringDecoder.decode(-250305120381604L), Properties2.album.name, Properties2.rating.name, Properties2.addedAt.name, Properties2.id.name);
                // Bind values are positional and must follow the column order formatted above:
                // album, rating, time, then id in the WHERE part.
                store.getDatabase().execSQL(sql, new Object[]{item.album, item.rating, System.currentTimeMillis(), item.id});
            }
        });
    }

    public void updateUrl(MediaItem item) {
        store.runAsync(new Runnable() {
            @Override
            public void run() {
                String sql = String.format(Locale.ENGLISH, StringDecoder.decode(-324341766630052L), StringDecoder.decode(-324500680420004L), Properties2.caption.name, Properties2.addedAt.name, Properties2.id.name);
                // Writes the caption column from item.caption, then the time and id in that
                // positional order.
                store.getDatabase().execSQL(sql, new Object[]{item.caption, System.currentTimeMillis(), item.id});
            }
        });
    }

    public void updateFlag(MediaItem item) {
        store.runAsync(new Runnable() {
            @Override
            public void run() {
                String sql = String.format(Locale.ENGLISH, StringDecoder.decode(-242479689968292L), StringDecoder.decode(-242638603758244L), Properties2.hidden.name, Properties2.addedAt.name, Properties2.id.name);
                // Writes item.hidden into the hidden column together with a fresh addedAt.
                store.getDatabase().execSQL(sql, new Object[]{item.hidden, System.currentTimeMillis(), item.id});
            }
        });
    }

    public void updateSize(MediaItem item) {
        store.runAsync(new Runnable() {
            @Override
            public void run() {
                String sql = String.format(Locale.ENGLISH, StringDecoder.decode(-235994289351332L), StringDecoder.decode(-236148908173988L), Properties2.height.name, Properties2.addedAt.name, Properties2.id.name);
                // Writes item.height into the height column together with a fresh addedAt.
                store.getDatabase().execSQL(sql, new Object[]{item.height, System.currentTimeMillis(), item.id});
            }
        });
    }

    public void onEntryUpdated(MediaItem entry) {
        // Empty hook; prepareRecord calls it for every record, so loading and preparing have no
        // extra side effect here.
        ;
    }

    @Override
    void buildQuery(BaseFilter filter, Collection clauses, Collection params, Collection orders) {
        buildFilters((ConversationQuery) filter, clauses, params, orders);
    }

    @Override
    void insertWithRetry(Entity record) {
        // Sends inserts through prepareInsert, which fills the path and then calls the base
        // insertWithRetry, so the call does not loop back here.
        prepareInsert((MediaItem) record);
    }

    @Override
    public void prepareRecord(Entity record) {
        onEntryUpdated((MediaItem) record);
    }

    /**
     * Reads a size for the row's preview first, then picks a strategy. Values under maxBatchSize *
     * 1024 bytes are read through an ordinary cursor. Larger ones go through a direct sqlite4java
     * blob handle that bypasses the cursor window.
     */
    public byte[] loadBlob(final Long id) {
        String sql = String.format(Locale.ENGLISH, StringDecoder.decode(-244000108391076L), Properties2.preview.name, StringDecoder.decode(-244163317148324L), Properties2.id.name, id);
        Cursor ret = store.getDatabase().rawQuery(sql, null);
        ret.moveToNext();
        int size = ret.getInt(0);
        ret.close();

        // Worked threshold: if maxBatchSize were 2048 the limit would be 2048 * 1024 = 2,097,152
        // bytes, and only smaller previews take the cursor path.
        if (size < maxBatchSize * 1024) {
            byte[] result = null;
            if (size < maxBatchSize * 1024) {
                sql = String.format(Locale.ENGLISH, StringDecoder.decode(-244219151723172L), Properties2.preview.name, StringDecoder.decode(-244348000742052L), Properties2.id.name, id);
                ret = store.getDatabase().rawQuery(sql, null);
                int column = ret.getColumnIndex(Properties2.preview.name);
                // Keeps the blob of the last row returned and gives null when the id matches no
                // row.
                while (ret.moveToNext()) {
                    result = ret.getBlob(column);
                }
                ret.close();

                return result;
            } else {
                result = new byte[size];
                int n = 0;

                while (n < size) {
                    int end = maxBatchSize * 900 + n > size ? size : maxBatchSize * 900 + n;

                    sql = String.format(Locale.ENGLISH, StringDecoder.decode(-244403835316900L), Properties2.preview.name, n + 1, end, StringDecoder.decode(-244592813877924L), Properties2.id.name, id);
                    ret = store.getDatabase().rawQuery(sql, null);
                    try {
                        ret.moveToNext();
                        byte[] chunk = ret.getBlob(0);
                        for (int i = 0; i < chunk.length; i++, n++) {
                            result[n] = chunk[i];
                        }
                    } catch (IllegalStateException x) {
                        if (maxBatchSize > 90) {
                            maxBatchSize -= 90;

                            return loadBlob(id);
                        }

                        throw x;
                    } finally {
                        ret.close();
                    }
                }

                return result;
            }
        } else {
            // Blobs too large for a cursor window are read directly through sqlite4java
            try {
                SQLiteConnection db = null;
                SQLiteBlob blob = null;
                try {
                    // Opens a separate connection on the database file path from the application
                    // context, outside the store's own database object.
                    db = new SQLiteConnection(AdsState.getAppContext().getDatabasePath(StringDecoder.decode(-244648648452772L)));
                    db.open();
                    // Opened without write access, with id used as the rowid; the whole blob is
                    // copied into a new array of its reported size.
                    blob = db.blob(StringDecoder.decode(-244721662896804L), Properties2.preview.name, id, false);
                    byte[] result = new byte[blob.getSize()];
                    blob.read(0, result, 0, blob.getSize());

                    return result;
                } finally {
                    // The blob is disposed before the connection that owns it.
                    if (blob != null) {
                        blob.dispose();
                    }

                    if (db != null) {
                        db.dispose();
                    }
                }
            } catch (Exception x) {
                // Checked sqlite4java errors are rethrown unchecked, so callers see a
                // RuntimeException.
                throw new RuntimeException(x);
            }
        }
    }

    public void updateData(MediaItem item) {
        store.runAsync(new Runnable() {
            @Override
            public void run() {
                // Stores item.preview, the same column loadBlob reads back, and refreshes addedAt.
                String sql = String.format(Locale.ENGLISH, StringDecoder.decode(-257095463676580L), StringDecoder.decode(-257250082499236L), Properties2.preview.name, Properties2.addedAt.name, Properties2.id.name);
                store.getDatabase().execSQL(sql, new Object[]{item.preview, System.currentTimeMillis(), item.id});
            }
        });
    }

    public void updateEnabled(MediaItem item) {
        store.runAsync(new Runnable() {
            @Override
            public void run() {
                // Despite the method's name, this writes item.favorite into the favorite column;
                // the enabled field is never stored.
                String sql = String.format(Locale.ENGLISH, StringDecoder.decode(-234121683610276L), StringDecoder.decode(-234276302432932L), Properties2.favorite.name, Properties2.addedAt.name, Properties2.id.name);
                store.getDatabase().execSQL(sql, new Object[]{item.favorite, System.currentTimeMillis(), item.id});
            }
        });
    }

    public void touchEntry(MediaItem item) {
        store.runAsync(new Runnable() {
            @Override
            public void run() {
                // Five column names are formatted into the template, but only two values are
                // bound: the current time and the id.
                String sql = String.format(Locale.ENGLISH, StringDecoder.decode(-237493232937636L), StringDecoder.decode(-237742341040804L), Properties2.mimeType.name, Properties2.data.name, Properties2.width.name, Properties2.addedAt.name, Properties2.id.name);
                store.getDatabase().execSQL(sql, new Object[]{System.currentTimeMillis(), item.id});
            }
        });
    }

    /**
     * When the query names no columns, this fills condition.columns with allColumns, and that
     * change stays on the caller's object.
     */
    public Collection queryFiltered(ConversationQuery condition) {
        if (condition.columns == null) {
            condition.columns = allColumns;
        }

        StringBuilder sql = new StringBuilder(StringDecoder.decode(-243742410353316L));
        int i = 0;
        boolean hasPreview = false;
        // i counts every listed column, including the skipped preview. The separator is appended
        // after each written column except the one in the last list position.
        for (Object col : condition.columns) {
            String column = (String) col;

            // The preview blob is not selected here; it is loaded separately afterwards
            if (column.equals(Properties2.preview.name)) {
                ++i;
                hasPreview = true;

                continue;
            }

            sql.append(column);
            if (i < condition.columns.size() - 1) {
                sql.append(StringDecoder.decode(-243776770091684L));
            }

            sql.append(StringDecoder.decode(-243785360026276L));
            ++i;
        }
        sql.append(StringDecoder.decode(-243793949960868L));
        sql.append(StringDecoder.decode(-243819719764644L));

        List clauses = new ArrayList();
        List params = new ArrayList();
        List orders = new ArrayList();
        // The conditions are added to clauses, with bound values added to params in placeholder
        // order and sort terms added to orders.
        buildFilters(condition, clauses, params, orders);

        sql.append(StringDecoder.decode(-243875554339492L));
        appendClausesNoOrder(sql, clauses, orders);

        List paramStrings = new ArrayList();
        for (Object param : params) {
            // rawQuery takes String arguments, so each parameter becomes its toString() value and
            // nulls stay null.
            paramStrings.add(param == null ? null : param.toString());
        }

        // Previews are fetched through loadBlob only when the preview column was requested.
        return query(sql.toString(), (String[]) paramStrings.toArray(new String[paramStrings.size()]), hasPreview);
    }

    /**
     * Each criterion that is set adds its own clause. Ids, the favorite flag, the search text and
     * the path list are written into the SQL text, while the number and single path criteria use
     * bound parameters.
     */
    void buildFilters(ConversationQuery condition, Collection clauses, Collection params, Collection orders) {
        if (condition.id != null) {
            clauses.add(String.format(Locale.ENGLISH, StringDecoder.decode(-244777497471652L), Properties2.id.name, condition.id));
        }

        if (condition.ids != null && !condition.ids.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            int j = 0;
            // Ids are joined with a fixed separator; for example [3, 7] becomes "3", the
            // separator, then "7".
            for (Object d : condition.ids) {
                Long id = (Long) d;
                if (j > 0) {
                    builder.append(StringDecoder.decode(-244803267275428L));
                }

                builder.append(id);
                ++j;
            }
            clauses.add(String.format(Locale.ENGLISH, StringDecoder.decode(-244816152177316L), Properties2.id.name, builder));
        }

        if (condition.favorite != null) {
            // true is stored as 1 and false as 0, the same encoding the row reader treats as true
            // when it sees 1.
            clauses.add(String.format(Locale.ENGLISH, StringDecoder.decode(-244863396817572L), Properties2.favorite.name, condition.favorite ? 1 : 0));
        }

        if (condition.number != null && !condition.number.trim().isEmpty()) {
            // stripSeparators removes formatting characters such as spaces, dashes and
            // parentheses, so "(555) 123-4567" becomes "5551234567". If nothing is left, a fixed
            // string is used instead.
            String number = PhoneNumberUtils.stripSeparators(condition.number);
            if (number.isEmpty()) {
                number = StringDecoder.decode(-244889166621348L);
            }

            clauses.add(String.format(Locale.ENGLISH, StringDecoder.decode(-245039490476708L), Properties2.mimeType.name, Properties2.path.name));
            // The raw input is bound first and the stripped form second, each wrapped in the same
            // fixed prefix and suffix.
            params.add(StringDecoder.decode(-245146864659108L) + condition.number + StringDecoder.decode(-245155454593700L));
            params.add(StringDecoder.decode(-245164044528292L) + number + StringDecoder.decode(-245172634462884L));
        }

        if (condition.mimeTypeOnly) {
            clauses.add(String.format(Locale.ENGLISH, StringDecoder.decode(-245181224397476L), Properties2.mimeType.name));
        }

        if (condition.search != null && !condition.search.trim().isEmpty()) {
            // Text matched by a fixed pattern is replaced in the search string. An empty result
            // falls back to a fixed string, and the search text is formatted into the clause
            // rather than bound.
            String search = condition.search.replaceAll(StringDecoder.decode(-245245648906916L), StringDecoder.decode(-245292893547172L));
            if (search.isEmpty()) {
                search = StringDecoder.decode(-245297188514468L);
            }

            clauses.add(String.format(Locale.ENGLISH, StringDecoder.decode(-245447512369828L), Properties2.path.name, search));
        }

        if (condition.path != null) {
            clauses.add(String.format(Locale.ENGLISH, StringDecoder.decode(-245529116748452L), Properties2.path.name));
            // Bound in normalized form, the same AppUtils.normalize that prepareInsert uses when
            // it derives a path from the title.
            params.add(AppUtils.normalize(condition.path));
        }

        if (condition.paths != null && !condition.paths.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            int i = 0;

            for (String path : (Collection<String>) condition.paths) {
                if (i > 0) {
                    builder.append(StringDecoder.decode(-245550591584932L));
                }

                builder.append(StringDecoder.decode(-245563476486820L));
                // Each path is normalized, has a fixed substring replaced, and is wrapped in fixed
                // delimiters before all of them are placed inline in one clause.
                builder.append(AppUtils.normalize(path).replace(StringDecoder.decode(-245572066421412L), StringDecoder.decode(-245580656356004L)));
                builder.append(StringDecoder.decode(-245593541257892L));
                ++i;
            }

            clauses.add(String.format(Locale.ENGLISH, StringDecoder.decode(-245602131192484L), Properties2.path.name, builder.toString()));
        }

        if (condition.ordered) {
            // Adds one sort term on the mimeType column; no other criterion adds ordering.
            orders.add(String.format(Locale.ENGLISH, StringDecoder.decode(-245649375832740L), Properties2.mimeType.name));
        }
    }

    /**
     * A null path is filled with the normalized title before the base insert, so the stored path
     * follows the same form that path filters bind.
     */
    void prepareInsert(MediaItem item) {
        if (item.path == null) {
            item.path = AppUtils.normalize(item.title);
        }

        super.insertWithRetry(item);
    }
}
