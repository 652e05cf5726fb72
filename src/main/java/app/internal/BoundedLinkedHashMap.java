package app.internal;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A linked hash map that keeps at most 100 entries, removing the least recently inserted one.
 */
public final class BoundedLinkedHashMap extends LinkedHashMap {
  /**
   * Insertion order is kept, so adding the 101st entry drops the earliest inserted one.
   */
  @Override
  public boolean removeEldestEntry(Map.Entry eldest) {
    return size() > 100;
  }
}
