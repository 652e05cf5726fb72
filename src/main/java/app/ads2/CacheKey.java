/*
 * Composite key made of a request type, an id and a size, where each part may be null. equals and
 * hashCode agree field by field, so the key works in hash-based maps.
 */
package app.ads2;

import app.analytics.RequestType;

public final class CacheKey {

    public final RequestType requestType;
    public final Integer id;
    public final String size;

    public CacheKey(RequestType requestType, Integer id, String size) {
        this.requestType = requestType;
        this.id = id;
        this.size = size;
    }

    @Override
    public final boolean equals(Object that) {
        if (this == that) return true;
        if (that == null || getClass() != that.getClass()) return false;

        CacheKey cacheKey = (CacheKey) that;

        // The request type is compared by reference, not with equals.
        if (requestType != cacheKey.requestType) return false;
        if (id != null ? !id.equals(cacheKey.id) : cacheKey.id != null) return false;
        return size != null ? size.equals(cacheKey.size) : cacheKey.size == null;
    }

    @Override
    public final int hashCode() {
        // Null fields hash as 0, so a key with all three fields null hashes to 0, and a key with
        // only the size set hashes to the size's own hash code.
        int result = requestType != null ? requestType.hashCode() : 0;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (size != null ? size.hashCode() : 0);
        return result;
    }
}
