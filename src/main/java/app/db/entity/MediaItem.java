/*
 * Holds one media record; the eighteen values taken by the long constructor are the ones
 * MediaItemDao stores, while thumbnail, tags and enabled exist only in memory. Several getters
 * return a field other than the one their name suggests, and MediaItemDao binds through exactly
 * those pairings.
 */
package app.db.entity;

import android.graphics.Bitmap;

import java.util.Collection;
import java.util.Date;

public class MediaItem extends app.db.entity.Entity {

    public Long id;

    public String title;

    public String path;

    public String mimeType;

    public byte[] data;

    public Integer width;

    public boolean favorite;

    public boolean hidden;

    public String album;

    public Integer rating;

    public byte[] preview;

    public String caption;

    public Integer height;

    public Integer location;

    public String source;

    public Integer orientation;

    public Integer duration;

    public Date addedAt;

    public Bitmap thumbnail;

    public Collection tags;

    /**
     * Initialised to true for every instance, whichever constructor runs; neither constructor sets
     * it.
     */
    public boolean enabled = true;

    public MediaItem() {

    }

    /**
     * The label exposed through Entity is mimeType.
     */
    @Override
    public String getLabel() {
        return mimeType;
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
     * The created date through Entity is addedAt.
     */
    @Override
    public Date getCreated() {
        return addedAt;
    }

    @Override
    public void setCreated(Date created) {
        this.addedAt = created;
    }

    public byte[] getPreview() {
        return this.preview;
    }

    public String getAlbum() {
        return this.album;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public byte[] getData() {
        return this.data;
    }

    public Integer getWidth() {
        return this.width;
    }

    /**
     * getId2 and setId2 act on the same id field as getId and setId; MediaItemDao uses the id2
     * pair.
     */
    public Long getId2() {
        return this.id;
    }

    public boolean getHidden() {
        return this.hidden;
    }

    public String getSource() {
        return this.source;
    }

    /**
     * Returns location; MediaItemDao binds this value at index 14, which r reads back into
     * location.
     */
    public Integer getHeight() {
        return this.location;
    }

    public String getPath() {
        return this.path;
    }

    public Date getAddedAt() {
        return this.addedAt;
    }

    public boolean getFavorite() {
        return this.favorite;
    }

    public String getCaption() {
        return this.caption;
    }

    public Integer getRating() {
        return this.rating;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Returns height; MediaItemDao binds it at index 13, and r reads it back into height.
     */
    public Integer getDuration() {
        return this.height;
    }

    /**
     * Returns duration, bound at index 17 and read back into duration.
     */
    public Integer getOrientation() {
        return this.duration;
    }

    /**
     * Returns orientation, bound at index 16 and read back into orientation.
     */
    public Integer getLocation() {
        return this.orientation;
    }

    public void setId2(Long id) {
        this.id = id;
    }

    /**
     * Parameter order equals the offsets MediaItemDao reads, 0 to 17.
     */
    public MediaItem(Long id, String title, String path, String mimeType, byte[] data, Integer width, boolean favorite, boolean hidden, String album, Integer rating, byte[] preview, String caption, Integer height, Integer location, String source, Integer orientation, Integer duration, Date addedAt) {
        this.id = id;
        this.title = title;
        this.path = path;
        this.mimeType = mimeType;
        this.data = data;
        this.width = width;
        this.favorite = favorite;
        this.hidden = hidden;
        this.album = album;
        this.rating = rating;
        this.preview = preview;
        this.caption = caption;
        this.height = height;
        this.location = location;
        this.source = source;
        this.orientation = orientation;
        this.duration = duration;
        this.addedAt = addedAt;
    }
}
