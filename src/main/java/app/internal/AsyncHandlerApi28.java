package app.internal;

import android.os.Handler;
import android.os.Looper;

/** A class for devices running API level 28 and up. */
public final class AsyncHandlerApi28 extends InstantAppDisplayApi26 {
  /**
   * Messages from an async handler are not held back by synchronization barriers.
   */
  @Override
  public Handler createHandler(Looper looper) {
    return Handler.createAsync(looper);
  }
}
