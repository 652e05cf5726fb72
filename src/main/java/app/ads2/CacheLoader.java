/*
 * Background job that fills the holder's advertising id info and then releases whoever waits on
 * its latch. When no debugger is attached, it tries the loader up to three times, sleeping 500 ms
 * after each IOException. Any other error stops the loop. A static fetch is the fallback.
 */
package app.ads2;

import android.os.Debug;

import app.internal.AppContext;

import java.io.IOException;

/**
 * Loads the advertising id info and hands it to the holder.
 */
public final class CacheLoader implements Runnable {
  public final AdvertisingIdHolder owner;

  public CacheLoader(AdvertisingIdHolder owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    AdvertisingIdHolder holder = owner;
    StringBoolPair idInfo = null;
    if (!Debug.isDebuggerConnected()) {
      for (int i = 0; i < 3; i++) {
        try {
          idInfo = AdInfoLoader.loadInfo(AppContext.getContext());
          break;
        } catch (IOException e) {
          try {
            Thread.sleep(500);
          } catch (Throwable t) {
            break;
          }
        } catch (Throwable e) {
          break;
        }
      }
    }
    if (idInfo == null) {
      try {
        idInfo = AdvertisingIdHolder.fetchAdInfo();
      } catch (Exception e) {
        idInfo = null;
      }
    }
    // The info, possibly null, is stored before the count down, and the count down always runs. A
    // waiter is therefore never left blocked, and it finds the value set once released.
    holder.info = idInfo;
    holder.ready.countDown();
  }
}
