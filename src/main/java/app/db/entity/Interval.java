/*
 * Stores a time span as two long values plus a creation date, with public fields and only a
 * no-argument constructor.
 */
package app.db.entity;

import java.util.Date;

public class Interval extends Entity {
    public Long id;

    public long start;

    public long end;

    public Date created;

    @Override
    public String getLabel() {
        // For example, start 1000 and end 2500 give the label "1000-2500".
        return start + "-" + end;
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
}
