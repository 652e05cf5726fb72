/*
 * Note record with a title, subtitle, optional body, nullable rating, priority and status, a
 * primitive order and a creation date, mapped to table rows by NoteDao.
 */
package app.db.entity;

import java.util.Date;

public class Note extends Entity {

    public Long id;
    public String title;
    public String subtitle;
    public String body;
    public Integer rating;
    public Integer priority;
    public Integer status;
    /**
     * order is primitive, so a new Note starts at 0, and NoteDao binds it even when no value was
     * set.
     */
    public int order;
    public Date created;

    public Note() {
    }

    @Override
    public String getLabel() {
        return title;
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
        return created;
    }

    @Override
    public void setCreated(Date created) {
        this.created = created;
    }


    /**
     * Arguments follow the column order that NoteDao.readEntity reads, id first and created last.
     */
    public Note(Long id, String title, String subtitle, String body, Integer rating, Integer priority, Integer status, int order, Date created) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.body = body;
        this.rating = rating;
        this.priority = priority;
        this.status = status;
        this.order = order;
        this.created = created;
    }


    /**
     * getRowId and setRowId use the same id field as getId and setId, and NoteDao uses them for
     * keys.
     */
    public Long getRowId() {
        return id;
    }

    public void setRowId(Long id) {
        this.id = id;
    }

    public Date getCreatedDate() {
        return created;
    }

    public Integer getPriority() {
        return priority;
    }

    public Integer getRating() {
        return rating;
    }

    public String getBody() {
        return body;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getOrder() {
        return order;
    }

}
