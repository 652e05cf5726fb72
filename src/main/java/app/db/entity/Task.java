/*
 * Holds one task row with a parent id, text fields, four boolean flags and several dates. It also
 * has fields the constructor never sets: position, selected, a MediaItem category, a PageRecord, a
 * list of items, a Note2 and priority. The TimedEntity overrides take the label from code, the
 * creation date from updatedAt and the secondary id from parentId. Name, rating and priority come
 * from category.
 */
package app.db.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class Task extends TimedEntity {

    public Integer position;

    public boolean selected;

    public Long id;

    public long version;

    public Long parentId;

    public String name;

    public String description;

    public String code;

    public String color;

    public String label;

    public String tag;

    public boolean flagA;

    public boolean flagB;

    public boolean flagC;

    public boolean flagD;

    public String extra;

    public String extra2;

    public Date startTime;

    public Date endTime;

    public Date dueTime;

    public String link;

    public Date updatedAt;

    public MediaItem category;

    public PageRecord reminder;

    /**
     * Starts as an empty ArrayList, so it is non-null on any new Task.
     */
    public Collection items = new ArrayList();

    public Note2 note;

    /**
     * Not stored: the number of unread messages in this message's thread, filled in by
     * RecordDao.queryRecords when it lists one message per thread.
     */
    public int priority;

    public String getTag() {
        return tag;
    }

    public String getLink() {
        return link;
    }

    public String getLabel3() {
        return label;
    }

    public String getCode() {
        return code;
    }

    public String getColor() {
        return color;
    }

    /**
     * setId2 writes the same id field as setId.
     */
    public void setId2(Long id) {
        this.id = id;
    }

    @Override
    public String getLabel() {
        return code;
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
        return updatedAt;
    }

    @Override
    public void setCreated(Date created) {
        this.updatedAt = created;
    }

    /**
     * getName, getRating, getPriority and setRating all go through category, so category must be
     * set first or they throw NullPointerException. getPriority and setRating use its height
     * field, not its rating.
     */
    @Override
    public String getName() {
        return category.album;
    }

    @Override
    public Date getDate() {
        return startTime;
    }

    @Override
    public Long getId3() {
        return parentId;
    }

    @Override
    public Integer getRating() {
        return category.rating;
    }

    @Override
    public Integer getPriority() {
        return category.height;
    }

    @Override
    public void setRating(Integer priority) {
        this.category.height = priority;
    }

    /**
     * Sets every stored field but leaves category, reminder, note, items and the unstored fields
     * at their defaults.
     */
    public Task(Long id, long version, Long parentId, String name, String description, String code, String color,
            String label, String tag, boolean flagA, boolean flagB, boolean flagC, boolean flagD, String extra,
            String extra2, Date startTime, Date endTime, Date dueTime, String link, Date updatedAt) {
        this.id = id;
        this.version = version;
        this.parentId = parentId;
        this.name = name;
        this.description = description;
        this.code = code;
        this.color = color;
        this.label = label;
        this.tag = tag;
        this.flagA = flagA;
        this.flagB = flagB;
        this.flagC = flagC;
        this.flagD = flagD;
        this.extra = extra;
        this.extra2 = extra2;
        this.startTime = startTime;
        this.endTime = endTime;
        this.dueTime = dueTime;
        this.link = link;
        this.updatedAt = updatedAt;
    }

    public Task() {
    }

    public String getDescription() {
        return this.description;
    }
    public long getVersion() {
        return this.version;
    }
    /**
     * These accessors are shifted from their names: getEndTime returns startTime, getDueTime
     * returns endTime and getArchivedAt returns dueTime.
     */
    public Date getEndTime() {
        return this.startTime;
    }
    public boolean isFlagB() {
        return this.flagB;
    }
    public Date getDueTime() {
        return this.endTime;
    }
    /**
     * getExtra returns extra, while getExtraText returns extra2.
     */
    public String getExtra() {
        return this.extra;
    }
    public Long getParentIdValue() {
        return this.parentId;
    }
    public String getName2() {
        return this.name;
    }
    public Date getUpdatedValue() {
        return this.updatedAt;
    }
    public boolean isFlagA() {
        return this.flagA;
    }
    public Long getIdValue() {
        return this.id;
    }
    public boolean isFlagD() {
        return this.flagD;
    }
    public Date getArchivedAt() {
        return this.dueTime;
    }
    public String getExtraText() {
        return this.extra2;
    }
    public boolean isFlagC() {
        return this.flagC;
    }

}
