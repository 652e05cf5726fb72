package app.db.entity;

import java.util.Date;

/**
 * Maps the Message-ID an MMS server confirmed for a sent MMS (label) to the local message id
 * (count). Stored by PageRecordDao in the constructor's column order.
 */
public class PageRecord extends Entity {

    public Long id;
    public long count;
    public String label;
    public Date date;

    public PageRecord() {
    }

    public PageRecord(Long id, long count, String label, Date date) {
        this.id = id;
        this.count = count;
        this.label = label;
        this.date = date;
    }

    @Override
    public String getLabel() {
        return label;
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
        return date;
    }

    @Override
    public void setCreated(Date created) {
        this.date = created;
    }
}
