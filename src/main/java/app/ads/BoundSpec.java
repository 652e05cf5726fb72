/*
 * Immutable value holding a name, a min and max bound, a percent and a count. Equality, hashing
 * and toString all cover the same five fields.
 */
package app.ads;

import v1.m_2;

public final class BoundSpec {
    public final int count;
    public final double maxBound;
    public final double minBound;
    public final String name;
    public final double percent;

    /**
     * Arguments arrive in the order name, minBound, maxBound, percent, count, and are stored as
     * given without range checks.
     */
    public BoundSpec(String str, double d, double d2, double d3, int i) {
        this.name = str;
        this.minBound = d;
        this.maxBound = d2;
        this.percent = d3;
        this.count = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof BoundSpec)) {
            return false;
        }
        BoundSpec bVar = (BoundSpec) obj;
        // The bounds compare with ==, so a NaN bound never equals itself. Percent uses
        // Double.compare, which treats two NaNs as equal and 0.0 and -0.0 as different.
        return m_2.a(this.name, bVar.name) && this.maxBound == bVar.maxBound && this.minBound == bVar.minBound && this.count == bVar.count && Double.compare(this.percent, bVar.percent) == 0;
    }

    @Override
    public final int hashCode() {
        return m_2.b(this.name, Double.valueOf(this.maxBound), Double.valueOf(this.minBound), Double.valueOf(this.percent), Integer.valueOf(this.count));
    }

    @Override
    public final String toString() {
        // Lists the fields as min before max, though the constructor takes them in that order too.
        return m_2.c(this).a("name", this.name).a("minBound", Double.valueOf(this.minBound)).a("maxBound", Double.valueOf(this.maxBound)).a("percent", Double.valueOf(this.percent)).a("count", Integer.valueOf(this.count)).toString();
    }
}
