/*
 * Event record with title, subtitle, body, start, end and modified dates; its label is the title.
 */
package app.db.entity;

import java.util.Date;

public class EventEntity extends Entity {

    public Long id;
    public String title;
    public String subtitle;
    public String body;
    public Date start;
    public Date end;
    public Date modified;

    public EventEntity() {}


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

    /**
     * The creation date that Entity requires is kept in the modified field, so setCreated,
     * getCreated and getModifiedDate all share one value.
     */
    @Override
    public Date getCreated() {
        return modified;
    }

    @Override
    public void setCreated(Date created) {
        this.modified = created;
    }


    /**
     * Arguments set every field in declaration order, id first and modified last.
     */
    public EventEntity(Long id, String title, String subtitle, String body, Date start, Date end, Date modified) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.body = body;
        this.start = start;
        this.end = end;
        this.modified = modified;
    }

    /**
     * getRowId and setRowId use the same id field as getId and setId.
     */
    public Long getRowId() {
        return id;
    }

    public void setRowId(Long id) {
        this.id = id;
    }

    public Date getStart() {
        return start;
    }

    public String getBody() {
        return body;
    }

    public Date getModifiedDate() {
        return modified;
    }

    public Date getEnd() {
        return end;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

}
