/*
 * Writes a PrefStore to its file. Errors are logged and dropped, so a failed save leaves memory
 * ahead of disk.
 */
package app.internal;

public final class SaveRunnable implements Runnable {
  public final PrefStore prefs;

  public SaveRunnable(PrefStore store) {
    prefs = store;
  }

  public void run() {
    try {
      this.prefs.writeFile(this.prefs.file);
    } catch (Exception e) {
      Logger.logError("Couldn't write to " + this.prefs.file, e);
    }
  }
}
