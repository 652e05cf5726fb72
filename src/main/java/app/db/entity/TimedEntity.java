package app.db.entity;

import java.util.Date;

/**
 * Subclasses start active and expose rating, priority and a record id.
 */
public abstract class TimedEntity extends Entity {

    public boolean active = true;

    public abstract Long getRecordId();

    public abstract String getName();

    public abstract Date getDate();

    public abstract Integer getRating();

    public abstract Integer getPriority();

    public abstract void setRating(Integer rating);

}
