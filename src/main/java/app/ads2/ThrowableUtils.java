/*
 * Calls addSuppressed through reflection and silently drops any failure.
 */
package app.ads2;

import java.lang.reflect.Method;

/**
 * Calls Throwable.addSuppressed through reflection.
 */
public abstract class ThrowableUtils {

  public static void addSuppressed(Throwable e, Throwable suppressed) {
    try {
      // Looking the method up at run time lets the call be skipped on runtimes that lack it
      // (before Android API 19).
      Method m = Throwable.class.getDeclaredMethod("addSuppressed",
          new Class<?>[] {Throwable.class});
      m.invoke(e, new Object[] {suppressed});
    } catch (Exception ignored) {
    }
  }
}
