/*
 * File record holding size, raw content bytes, path, name, an optional thumbnail, a hidden flag, a
 * version and a modified date, read and written by FileDao. The file and bitmap fields take no
 * part in that mapping, and the Entity creation date is kept in the modified field.
 */
package app.db.entity;

import android.graphics.Bitmap;

import java.io.File;
import java.util.Date;

public class FileEntry extends Entity {

    public Long id;
    public long size;
    public byte[] data;
    public File file;
    public String path;
    public String name;
    public byte[] thumbnail;
    public boolean hidden;
    public int version;
    public Date modified;
    public Bitmap bitmap;

    public FileEntry() {}

    @Override
    public String getLabel() {
        return name;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Date getCreated() {
        return modified;
    }

    @Override
    public void setCreated(Date created) {
        this.modified = created;
    }


    /**
     * The argument order matches the column order in which FileDao.readEntity reads the cursor.
     */
    public FileEntry(Long id, long size, byte[] data, String path, String name, byte[] thumbnail, boolean hidden, int version, Date modified) {
        this.id = id;
        this.size = size;
        this.data = data;
        this.path = path;
        this.name = name;
        this.thumbnail = thumbnail;
        this.hidden = hidden;
        this.version = version;
        this.modified = modified;
    }


    /**
     * getRowId and setRowId share the id field with getId and setId, and FileDao uses them for
     * keys.
     */
    public Long getRowId() {
        return id;
    }

    public void setRowId(Long id) {
        this.id = id;
    }

    public byte[] getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public Date getModifiedDate() {
        return modified;
    }

    public boolean isHidden() {
        return hidden;
    }

    public long getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }

    public int getVersion() {
        return version;
    }

    public byte[] getThumbnail() {
        return thumbnail;
    }


}
