/*
 * LinkedHashMap that removes its eldest entry in iteration order whenever a put takes it past 32
 * entries, so it never holds more than 32.
 */
package app.ads2;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruCache extends LinkedHashMap {
    @Override // java.util.LinkedHashMap
    public final boolean removeEldestEntry(Map.Entry eldest) {
        return size() > 32;
    }
}
