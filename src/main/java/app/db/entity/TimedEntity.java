package app.db.entity;

import java.util.Date;

/**
 * Subclasses start active and expose rating, priority and a record id.
 */
public abstract class TimedEntity extends Entity {

    public boolean active = true;

    /**
     * Not stored: whether a list has loaded what this item shows besides its row (the lists load
     * their items' details in batches and mark each one).
     */
    public boolean loaded;

    public abstract Long getId3();

    public abstract String getName();

    public abstract Date getDate();

    public abstract Integer getRating();

    public abstract Integer getPriority();

    public abstract void setRating(Integer rating);

}
