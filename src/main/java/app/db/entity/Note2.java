/*
 * Holds one note row linked to an activity id and a reminder id. It also has an optional MediaItem
 * reference that NoteDao2 neither reads nor binds, so loaded notes start with it null.
 */
package app.db.entity;

import java.util.Date;

import strings.StringDecoder;

public class Note2 extends Entity {

    public Long id;

    public long activityId;

    public long reminderId;

    public String body;

    public Date created;

    public MediaItem reference;

    @Override
    public String getLabel() {
        // Uses the reference's title when one is attached, otherwise a decoded prefix followed by
        // reminderId.
        return reference != null ? reference.title : StringDecoder.decode(-146414156458660L) + reminderId;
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

    public String getBody() {
        return this.body;
    }
    public long getActivityId() {
        return this.activityId;
    }
    public Long getIdValue() {
        return this.id;
    }
    public Date getCreatedValue() {
        return this.created;
    }
    public long getReminderId() {
        return this.reminderId;
    }
    public void setIdValue(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches the columns NoteDao2.r reads, with id first and created last.
     */
    public Note2(Long id, long activityId, long reminderId, String body, Date created) {
        this.id = id;
        this.activityId = activityId;
        this.reminderId = reminderId;
        this.body = body;
        this.created = created;
    }

    public Note2() {
    }
}
