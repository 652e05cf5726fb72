package app.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.entity.Entity;
import app.db.entity.FileDao;
import app.db.entity.FileDao.FileProperties;
import app.db.entity.FileEntry;
import app.query.BaseFilter;
import app.util.AppUtils;
import app.util.MessageUtils;
import query.SortOrder;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Record store for MMS attachments (FileEntry rows, kept through FileDao). What the columns hold:
 * size the message id, data the content, path the file name, name the MIME type, thumbnail a JPEG
 * preview of an image, version the attachment's position in its message and modified the time it
 * was stored.
 */
public class FileStore extends RecordStore {

    static FileStore instance;

    public FileStore(FileDao dao) {
        super(dao);
    }

    public static FileStore getInstance() {
        if (instance == null) {
            instance = new FileStore(store.getTaskLinkDao());
        }
        return instance;
    }

    public static FileStore renew() {
        instance = null;
        return getInstance();
    }

    static String table() {
        return '"' + FileDao.TABLENAME + '"';
    }

    void addCriteria(SortOrder q, Collection clauses, Collection params, Collection orders) {
        if (q.messageId != null) {
            clauses.add(col(FileProperties.size) + " = ?");
            params.add(q.messageId);
        }
        if (q.imagesOnly) {
            clauses.add(col(FileProperties.name) + " LIKE ?");
            params.add("image/%");
        }
        orders.add(col(FileProperties.version));
    }

    @Override
    void buildQuery(BaseFilter filter, Collection clauses, Collection params, Collection orders) {
        addCriteria((SortOrder) filter, clauses, params, orders);
    }

    /**
     * An attachment written to a file gets the file's bytes as its content and, when it is an
     * image, a thumbnail.
     */
    @Override
    public void prepareRecord(Entity entity) {
        FileEntry entry = (FileEntry) entity;
        if (entry.file != null) {
            try {
                if (entry.data == null) {
                    entry.data = AppUtils.readBytes(entry.file);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            if (entry.thumbnail == null) {
                entry.thumbnail = MessageUtils.buildThumbnail(entry);
            }
        }
    }

    /**
     * The attachments the query selects, in their order within the message, with the columns it
     * names (all when none).
     */
    public Collection query(BaseFilter filter) {
        if (filter == null) {
            return super.query(null);
        }
        SortOrder q = (SortOrder) filter;
        List clauses = new ArrayList();
        List params = new ArrayList();
        List orders = new ArrayList();
        addCriteria(q, clauses, params, orders);
        StringBuilder sql = new StringBuilder("SELECT ");
        appendColumns(sql, q.columns, ALL);
        sql.append(" FROM ").append(table());
        appendWhere(sql, clauses);
        appendOrder(sql, orders);
        List result = new ArrayList();
        Cursor cursor = store.getDatabase().rawQuery(sql.toString(), toArgs(params));
        try {
            while (cursor.moveToNext()) {
                result.add(read(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    static final n2.g_2[] ALL = {
        FileProperties.id, FileProperties.size, FileProperties.data, FileProperties.path, FileProperties.name,
        FileProperties.thumbnail, FileProperties.hidden, FileProperties.version, FileProperties.modified
    };

    static FileEntry read(Cursor cursor) {
        FileEntry entry = new FileEntry();
        for (n2.g_2 property : ALL) {
            int i = cursor.getColumnIndex(property.e);
            if (i == -1 || cursor.isNull(i)) {
                continue;
            }
            switch (property.a) {
                case 0: entry.id = cursor.getLong(i); break;
                case 1: entry.size = cursor.getLong(i); break;
                case 2: entry.data = cursor.getBlob(i); break;
                case 3: entry.path = cursor.getString(i); break;
                case 4: entry.name = cursor.getString(i); break;
                case 5: entry.thumbnail = cursor.getBlob(i); break;
                case 6: entry.hidden = cursor.getInt(i) != 0; break;
                case 7: entry.version = cursor.getInt(i); break;
                default: entry.modified = new Date(cursor.getLong(i)); break;
            }
        }
        return entry;
    }

    /**
     * The content of one attachment, read straight from the database it is given (the upgrade
     * steps call it before any session exists); null when there is no such attachment.
     */
    public static byte[] readBlob(long id, SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT " + col(FileProperties.data) + " FROM " + table() + " WHERE "
                + col(FileProperties.id) + " = ?", new String[]{String.valueOf(id)});
        try {
            return cursor.moveToFirst() ? cursor.getBlob(0) : null;
        } finally {
            cursor.close();
        }
    }
}
