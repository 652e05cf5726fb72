/*
 * Implements Map over a HashMap that is loaded lazily from a single string preference and written
 * back to it. Every accessor first calls load, which parses the preference only while entries is
 * still null. Every mutator then calls save, which serializes the whole map again. Views from
 * keySet, values and entrySet expose the in-memory map directly, so changes made through them
 * reach storage only when a later mutator saves.
 */
package app.ads2;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.internal.AppBrainPrefs;
import app.internal.PrefStore;
import app.internal.PrefsEditor;
import com.appbrain.data.AppStorage;
import com.appbrain.data.TrackingRecord;

public final class InstallTrackingMap implements Map<String, TrackingRecord> {
  public final AppStorage storage;
  public HashMap<String, TrackingRecord> entries;

  public InstallTrackingMap(AppStorage storage) {
    this.storage = storage;
  }

  public final void load() {
    if (entries == null) {
      entries = new HashMap<String, TrackingRecord>();
      String contentListProto =
          AppBrainPrefs.instance.source.get().getString("InstallTrackingMap", "");
      // Lines are split at the first space only, so an encoded value may contain spaces. Lines
      // without a space, with an empty key, or whose record decodes to null are dropped. An empty
      // stored string gives one empty line and so an empty map.
      String[] contentStrings = contentListProto.split("\n");
      for (String contentString : contentStrings) {
        String[] key_and_value = contentString.split(" ", 2);
        if (key_and_value.length == 2) {
          String key = key_and_value[0];
          TrackingRecord record = ProtoCodec.decodeProto(storage, key_and_value[1]);
          if (key.length() > 0 && record != null) {
            entries.put(key_and_value[0], record);
          }
        }
      }
    }
  }

  /**
   * Reads entries directly, so load must already have run; each public mutator calls load before
   * it.
   */
  public final void save() {
    // One line per entry, made of the key, a space and the ProtoCodec encoding, joined with no
    // trailing newline; a key must not contain a space or newline to parse back unchanged.
    StringBuilder contentListBuilder = new StringBuilder();
    for (Map.Entry<String, TrackingRecord> entry : entries.entrySet()) {
      if (contentListBuilder.length() > 0) {
        contentListBuilder.append("\n");
      }
      contentListBuilder.append(entry.getKey());
      contentListBuilder.append(" ");
      contentListBuilder.append(ProtoCodec.encodeProto(entry.getValue()));
    }

    String prefKey = "InstallTrackingMap";

    String prefValue = contentListBuilder.toString();

    PrefStore prefStore = AppBrainPrefs.instance.source.get();
    AppBrainPrefs.applyOrCommit(new PrefsEditor(prefStore).putString(prefKey, prefValue));
  }

  @Override
  public final void clear() {
    // Loading first ensures entries is non-null; saving the emptied map stores an empty string.
    load();
    entries.clear();
    save();
  }

  @Override
  public final boolean containsKey(Object k) {
    load();
    return entries.containsKey(k);
  }

  @Override
  public final boolean containsValue(Object v) {
    load();
    return entries.containsValue(v);
  }

  @Override
  public final Set<java.util.Map.Entry<String, TrackingRecord>> entrySet() {
    load();
    return entries.entrySet();
  }

  @Override
  public final TrackingRecord get(Object k) {
    load();
    return entries.get(k);
  }

  @Override
  public final boolean isEmpty() {
    load();
    return entries.isEmpty();
  }

  @Override
  public final Set<String> keySet() {
    load();
    return entries.keySet();
  }

  @Override
  public final TrackingRecord put(String k, TrackingRecord v) {
    load();
    // Returns the previous record or null, as HashMap does, after the whole map has been rewritten
    // to preferences.
    TrackingRecord res = entries.put(k, v);
    save();
    return res;
  }

  @Override
  public final void putAll(Map<? extends String, ? extends TrackingRecord> m) {
    load();
    entries.putAll(m);
    save();
  }

  @Override
  public final TrackingRecord remove(Object k) {
    load();
    TrackingRecord res = entries.remove(k);
    save();
    return res;
  }

  @Override
  public final int size() {
    load();
    return entries.size();
  }

  @Override
  public final Collection<TrackingRecord> values() {
    load();
    return entries.values();
  }
}
