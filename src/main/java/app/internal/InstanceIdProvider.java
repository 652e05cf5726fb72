package app.internal;

import android.util.Base64;

import java.security.SecureRandom;

/**
 * A provider for an anonymous instance id.
 */
public abstract class InstanceIdProvider {
  public static final LazyProvider store =
      new LazyProvider(new InstanceIdSupplier());

  public static String getInstanceId() {
    PrefStore prefs = AppBrainPrefs.INSTANCE.sdkPrefs.getPrefs();
    String id = prefs.getString("prefixed_instance_id_key", null);
    if (id != null) {
      return id;
    }
    // Create a new random id and hand it to a background task.
    byte[] bytes = new byte[9];
    // 9 bytes encode to exactly 12 Base64 characters without padding, so ids are "2:" plus 12
    // characters.
    new SecureRandom().nextBytes(bytes);
    String newId = "2:" + Base64.encodeToString(bytes, 11);
    // Nothing is stored here; until the key exists, each call creates a different id.
    InstanceIdTask task = new InstanceIdTask(newId);
    BackgroundTask.executor.execute(task);
    return newId;
  }
}
