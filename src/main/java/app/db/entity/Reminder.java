/*
 * Holds one reminder row with a title, the time to remind, the time it fired and a creation date.
 * ReminderDao reads and writes the fields in constructor order.
 */
package app.db.entity;

import java.util.Date;

public class Reminder extends Entity {
    public Long id;
    public String title;
    public Date remindAt;
    public Date fired;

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
     * created is the last column ReminderDao reads and binds, after fired.
     */
    public Date created;

    @Override
    public Date getCreated() {
        return created;
    }

    @Override
    public void setCreated(Date created) {
        this.created = created;
    }

    /**
     * The argument order is the column order: id, title, remindAt, fired, created.
     */
    public Reminder(Long id, String title, Date remindAt, Date fired, Date created) {
        this.id = id;
        this.title = title;
        this.remindAt = remindAt;
        this.fired = fired;
        this.created = created;
    }

    public Reminder() {
    }

    public Date getRemindTime() {
        return this.remindAt;
    }
    public String getTitleText() {
        return this.title;
    }
    public Long getIdValue() {
        return this.id;
    }
    public Date getCreatedValue() {
        return this.created;
    }
    public Date getFiredAt() {
        return this.fired;
    }
    public void setIdValue(Long id) {
        this.id = id;
    }
}
