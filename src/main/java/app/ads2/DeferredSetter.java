package app.ads2;

import com.appbrain.a.s_2;

/**
 * Stores the value on the bridge unless it already holds one at least as large.
 */
public final class DeferredSetter implements Runnable {
  public final s_2 owner;
  public final int value;

  public DeferredSetter(s_2 owner, int value) {
    this.value = value;
    this.owner = owner;
  }

  @Override
  public final void run() {
    // Writes when owner.d.r() is false or value exceeds owner.d.p(); an equal value writes
    // nothing.
    if (!owner.d.r()
        || value > owner.d.p()) {
      owner.d.n(value);
    }
  }
}
