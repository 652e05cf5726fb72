/*
 * Presents a list of tracking records backed by the SendAppEvents preference. The list is loaded
 * on first access and rewritten in full after each change. Every List method calls ensureLoaded
 * first, and records are stored one per line through EntryCodec. Additions are capped at 32 by
 * trimToLimit, which drops entries from the front.
 */
package app.ads2;

import com.appbrain.proto.AppStorage;
import com.appbrain.proto.TrackingRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import app.internal.Logger;
import app.internal.PrefStore;
import app.internal.PrefsEditor;
import internal.PrefsManager;

/**
 * Stores App Events lazily.
 */
public final class AppEventList implements List<TrackingRecord> {

	public final AppStorage containerAccessor;
	/**
	 * Null until first access; trimToLimit and saveEvents assume it has already been loaded.
	 */
	public ArrayList<TrackingRecord> events;

	public AppEventList(AppStorage containerAccessor) {
		this.containerAccessor = containerAccessor;
	}

	@Override
	public void add(int location, TrackingRecord object) {
		ensureLoaded();
		events.add(location, object);
		// Trimming happens after the insert, so with 32 stored, add(0, x) makes 33 and then
		// removes index 0, which is x itself.
		trimToLimit("add_index");
		saveEvents();
	}

	@Override
	public boolean addAll(Collection<? extends TrackingRecord> collection) {
		ensureLoaded();
		boolean hasAdded = events.addAll(collection);
		// When the collection added nothing, nothing is trimmed or written.
		if (hasAdded) {
			trimToLimit("addAll");
			saveEvents();
		}
		return hasAdded;
	}

	public final void ensureLoaded() {
		if (events == null) {
			events = new ArrayList<TrackingRecord>();
			PrefStore prefs = PrefsManager.instance.preferences.get();
			// Records are newline-separated, and any line EntryCodec decodes to null is skipped
			// rather than failing the load.
			String[] parts = prefs.getString("SendAppEvents", "").split("\n");
			for (String part : parts) {
				TrackingRecord event = EntryCodec.decode(containerAccessor, part);
				if (event != null) {
					events.add(event);
				}
			}
			// A stored list longer than the cap is cut here but not written back until the next
			// saving call.
			trimToLimit("init");
		}
	}

	@Override
	public void clear() {
		ensureLoaded();
		events.clear();
		saveEvents();
	}

	@Override
	public boolean contains(Object object) {
		ensureLoaded();
		return events.contains(object);
	}

	@Override
	public boolean containsAll(Collection<?> collection) {
		ensureLoaded();
		return events.containsAll(collection);
	}

	/**
	 * Example: 35 entries log one error naming the caller id, then indexes 0 to 2, the oldest
	 * three, are removed, leaving 32.
	 */
	public final void trimToLimit(String id) {
		if (events.size() > 32) {
			Logger.log("", new IllegalStateException("Collection size was " + events.size() + ", > 32 @" + id));
			events.size();
			while (events.size() > 32) {
				events.remove(0);
			}
		}
	}

	@Override
	public TrackingRecord get(int location) {
		ensureLoaded();
		return events.get(location);
	}

	@Override
	public int indexOf(Object object) {
		ensureLoaded();
		return events.indexOf(object);
	}

	@Override
	public boolean isEmpty() {
		ensureLoaded();
		return events.isEmpty();
	}

	/**
	 * Iterators, list iterators and subList are live views: changes through them reach the list
	 * but are not saved until another method here calls saveEvents.
	 */
	@Override
	public Iterator<TrackingRecord> iterator() {
		ensureLoaded();
		return events.iterator();
	}

	/**
	 * Writes the whole list as one string on every call, so the preference matches the list after
	 * each saving method.
	 */
	public final void saveEvents() {
		StringBuilder sb = new StringBuilder();
		for (TrackingRecord e : events) {
			if (sb.length() > 0) {
				sb.append("\n");
			}
			sb.append(EntryCodec.encode(e));
		}
		PrefStore prefs = PrefsManager.instance.preferences.get();
		PrefsManager.commit(new PrefsEditor(prefs).putString("SendAppEvents", sb.toString()));
	}

	@Override
	public int lastIndexOf(Object object) {
		ensureLoaded();
		return events.lastIndexOf(object);
	}

	@Override
	public ListIterator<TrackingRecord> listIterator() {
		ensureLoaded();
		return events.listIterator();
	}

	@Override
	public boolean remove(Object object) {
		ensureLoaded();
		boolean removed = events.remove(object);
		// Removal methods save only when something changed, while set and remove by index always
		// save.
		if (removed) {
			saveEvents();
		}
		return removed;
	}

	@Override
	public boolean removeAll(Collection<?> collection) {
		ensureLoaded();
		boolean removed = events.removeAll(collection);
		if (removed) {
			saveEvents();
		}
		return removed;
	}

	@Override
	public boolean retainAll(Collection<?> collection) {
		ensureLoaded();
		boolean removed = events.retainAll(collection);
		if (removed) {
			saveEvents();
		}
		return removed;
	}

	@Override
	public TrackingRecord set(int location, TrackingRecord object) {
		ensureLoaded();
		TrackingRecord previous = events.set(location, object);
		saveEvents();
		return previous;
	}

	@Override
	public int size() {
		ensureLoaded();
		return events.size();
	}

	@Override
	public List<TrackingRecord> subList(int start, int end) {
		ensureLoaded();
		return events.subList(start, end);
	}

	@Override
	public Object[] toArray() {
		ensureLoaded();
		return events.toArray();
	}

	@Override
	public ListIterator<TrackingRecord> listIterator(int location) {
		ensureLoaded();
		return events.listIterator(location);
	}

	@Override
	public <T> T[] toArray(T[] array) {
		ensureLoaded();
		return events.toArray(array);
	}

	@Override
	public TrackingRecord remove(int location) {
		ensureLoaded();
		TrackingRecord removed = events.remove(location);
		saveEvents();
		return removed;
	}

	@Override
	public boolean addAll(int location, Collection<? extends TrackingRecord> collection) {
		ensureLoaded();
		boolean hasAdded = events.addAll(location, collection);
		if (hasAdded) {
			trimToLimit("addAll");
			saveEvents();
		}
		return hasAdded;
	}

	@Override
	public boolean add(TrackingRecord object) {
		ensureLoaded();
		boolean hasAdded = events.add(object);
		trimToLimit("add");
		saveEvents();
		return hasAdded;
	}
}
