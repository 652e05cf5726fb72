/*
 * Holds one log record in nine public fields; LogEntryDao reads it through the getters below when
 * binding, and rebuilds it through the nine-argument constructor when reading a row.
 */
package app.db.entity;

import java.util.Date;

public class LogEntry extends app.db.entity.Entity {

    public Long id;

    public String title;

    public String description;

    public String author;

    public String url;

    public boolean archived;

    public Date startTime;

    public String note;

    public Date endTime;

    /**
     * The label exposed through Entity is the url field.
     */
    @Override
    public java.lang.String getLabel() {
        return url;
    }

    @Override
    public java.lang.Long getId() {
        return id;
    }

    @Override
    public void setId(java.lang.Long id) {
        this.id = id;
    }

    /**
     * The created date through Entity is endTime, so setCreated overwrites endTime and leaves
     * startTime untouched.
     */
    @Override
    public java.util.Date getCreated() {
        return endTime;
    }

    @Override
    public void setCreated(java.util.Date date) {
        endTime = date;
    }

    /**
     * getRowId and setRowId read and write the same id field as getId and setId; LogEntryDao uses
     * only the row-id pair.
     */
    public Long getRowId() {
        return this.id;
    }

    public Date getStartTime() {
        return this.startTime;
    }

    public String getAuthor() {
        return this.author;
    }

    public Date getEndTime() {
        return this.endTime;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    public boolean getArchived() {
        return this.archived;
    }

    public String getNote() {
        return this.note;
    }

    public String getLink() {
        return this.url;
    }

    public void setRowId(Long id) {
        this.id = id;
    }

    /**
     * Parameter order equals the column order LogEntryDao reads, offsets 0 to 8.
     */
    public LogEntry(Long id, String title, String description, String author,
            String url, boolean archived, Date startTime, String note,
            Date endTime) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.author = author;
        this.url = url;
        this.archived = archived;
        this.startTime = startTime;
        this.note = note;
        this.endTime = endTime;
    }

    public LogEntry() {
    }
}
