/*
 * Holds one activity row: an id, a category id, a title, start and end dates, a done flag, a note
 * and two optional integers, which ActivityDao reads and writes column by column. The TimedEntity
 * overrides map onto these fields in ways their names do not suggest, so check each one before
 * relying on it.
 */
package app.db.entity;

import java.util.Date;

public class Activity2 extends TimedEntity {
    public Long id;

    public Long categoryId;
    public String title;
    public Date startDate;
    public boolean done;
    public String note;
    public Integer priority;
    public Integer rating;
    public Date endDate;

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
     * getCreated and setCreated read and write endDate, and the class has no separate creation
     * field.
     */
    @Override
    public Date getCreated() {
        return endDate;
    }

    @Override
    public void setCreated(Date created) {
        this.endDate = created;
    }

    @Override
    public String getName() {
        return note;
    }

    @Override
    public Date getDate() {
        return startDate;
    }

    @Override
    public Long getId3() {
        return id;
    }

    /**
     * getRating returns the priority field, while getPriority below returns rating and setRating
     * writes rating. A value set through setRating therefore comes back from getPriority, not from
     * getRating.
     */
    @Override
    public Integer getRating() {
        return priority;
    }

    @Override
    public Integer getPriority() {
        return rating;
    }

    @Override
    public void setRating(Integer priority) {
        this.rating = priority;
    }

    public Activity2() {
    }

    /**
     * The argument order matches the column order ActivityDao.r reads, from id at offset 0 to
     * endDate at offset 8.
     */
    public Activity2(Long id, Long categoryId, String title, Date startDate, boolean done, String note, Integer priority, Integer rating, Date endDate) {
        this.id = id;
        this.categoryId = categoryId;
        this.title = title;
        this.startDate = startDate;
        this.done = done;
        this.note = note;
        this.priority = priority;
        this.rating = rating;
        this.endDate = endDate;
    }

    public String getNoteText() {
        return this.note;
    }
    public Date getStart() {
        return this.startDate;
    }
    public boolean isDone() {
        return this.done;
    }
    /**
     * getCid and setCid read and write id, and ActivityDao uses them for the key when binding and
     * after an insert.
     */
    public Long getCid() {
        return this.id;
    }
    public String getTitleText() {
        return this.title;
    }
    public Date getEndValue() {
        return this.endDate;
    }
    public Integer getPriorityValue() {
        return this.priority;
    }
    public Long getCategoryId() {
        return this.categoryId;
    }
    public Integer getRatingValue() {
        return this.rating;
    }
    public void setCid(Long id) {
        this.id = id;
    }
}
