package app.db.entity;

import java.util.Date;

/**
 * The settings row, stored by ImageDao in eighteen columns in the constructor's order. What each
 * field holds is set by the settings screens: title is the theme, body the colour scheme, score the
 * font size, author the font name, rank and priority the custom colours, category the bubble
 * shape, tag the ringtone, version the send delay, revision the MMS size limit, and note, summary,
 * details, source and origin the lock type, hash, hint, recovery address and recovery code.
 */
public class SessionRecord extends Entity {

    public Long id;
    public String title;
    public String body;
    public float score;
    public String author;
    public Integer rank;
    public Integer priority;
    public String category;
    public String tag;
    public int revision;
    public boolean hidden;
    public int version;
    public String note;
    public String summary;
    public String details;
    public String source;
    public String origin;
    public Date updatedDate;

    /** Not stored (no column holds it): whether a blocked message also posts a notification. */
    public boolean notifyBlocked;

    /** Not stored (no column holds it): whether a reply to a group goes as one SMS per member. */
    public boolean mmsAsSms;

    public SessionRecord() {
    }

    public SessionRecord(Long id, String title, String body, float score, String author, Integer rank, Integer priority,
            String category, String tag, int revision, boolean hidden, int version, String note, String summary,
            String details, String source, String origin, Date updatedDate) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.score = score;
        this.author = author;
        this.rank = rank;
        this.priority = priority;
        this.category = category;
        this.tag = tag;
        this.revision = revision;
        this.hidden = hidden;
        this.version = version;
        this.note = note;
        this.summary = summary;
        this.details = details;
        this.source = source;
        this.origin = origin;
        this.updatedDate = updatedDate;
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

    /**
     * The created date is the updatedDate column, so every store write stamps the time of the
     * last change there.
     */
    @Override
    public Date getCreated() {
        return updatedDate;
    }

    @Override
    public void setCreated(Date created) {
        this.updatedDate = created;
    }

    public Long getRowIdValue() {
        return id;
    }

    public void setRowIdValue(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public float getScore() {
        return score;
    }

    public String getAuthor() {
        return author;
    }

    public Integer getRank() {
        return rank;
    }

    public Integer getPriority() {
        return priority;
    }

    public String getCategory() {
        return category;
    }

    public String getTag() {
        return tag;
    }

    public int getRevision() {
        return revision;
    }

    public boolean isHidden() {
        return hidden;
    }

    public int getVersion() {
        return version;
    }

    public String getNote() {
        return note;
    }

    public String getSummary() {
        return summary;
    }

    public String getDetails() {
        return details;
    }

    public String getSource() {
        return source;
    }

    public String getOrigin() {
        return origin;
    }

    public Date getUpdatedDate() {
        return updatedDate;
    }
}
