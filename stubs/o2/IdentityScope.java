package o2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ORM's IdentityScope (greenDAO's {@code IdentityScopeObject}): maps a key to the
 * entity object loaded for it, so a second load of the same row hands back the same object. The
 * entries are weak, as in the ORM, so the scope keeps no entity alive by itself.
 */
public class IdentityScope {

    private final Map<Object, WeakReference<Object>> map = new HashMap<>();

    public synchronized Object get(Object key) {
        WeakReference<Object> ref = map.get(key);
        return ref == null ? null : ref.get();
    }

    public synchronized void put(Object key, Object entity) {
        map.put(key, new WeakReference<>(entity));
    }

    public synchronized void remove(Object key) {
        map.remove(key);
    }

    public synchronized void clear() {
        map.clear();
    }
}
