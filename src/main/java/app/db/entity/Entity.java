/*
 * Base for stored records: subclasses supply a label, a Long id and a creation date, and equality,
 * hashing and toString are derived from them.
 */
package app.db.entity;

import java.util.Date;

public abstract class Entity {

    public boolean dirty = false;


    public abstract String getLabel();

    public abstract Long getId();

    public abstract void setId(Long id);

    public abstract Date getCreated();

    public abstract void setCreated(Date created);

    /**
     * A record with a null id compares by identity; otherwise it equals only an object of exactly
     * the same class with an equal id.
     */
    @Override
    public boolean equals(Object o) {
        if (this.getId() == null) {
            return super.equals(o);
        } else {
            if (o == null) return false;
            if (this == o) return true;
            if (getClass() != o.getClass()) return false;

            Entity other = (Entity) o;
            if (!this.getId().equals(other.getId())) return false;
            return true;
        }
    }

    /**
     * Agrees with equals: identity hash while the id is null, and 31 plus the id's hash once it is
     * set.
     */
    @Override
    public int hashCode() {
        if (this.getId() == null) {
            return super.hashCode();
        } else {
            return 31 + this.getId().hashCode();
        }
    }

    @Override
    public String toString() {
        return this.getLabel();
    }


}
