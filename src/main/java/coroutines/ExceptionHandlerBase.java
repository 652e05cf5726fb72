/*
 * Abstract type whose subclasses decide how handleException deals with a given Throwable.
 */
package coroutines;

public abstract class ExceptionHandlerBase extends m3.q_2 implements Z2.l_2 {
    public abstract void handleException(Throwable th);
}
