/*
 * Runs a handler for elements that could not be delivered and routes any failure to the exception
 * handling of a context. onCancellation wraps reportUndelivered in a one-argument function, and
 * callUndeliveredHandler lets several handler calls share one UndeliveredHandlerException.
 */
package app.dispatch;

import context.ExecutionContext;
import coroutines.ExceptionHandling;
import functions.UnaryFunction;
import lambdas.LambdaBase;
import runtime.Exceptions;
import runtime.UnitValue;

public abstract class UndeliveredElements {
    public static final UnaryFunction onCancellation(final UnaryFunction handler, final Object obj, final ExecutionContext context) {
        final class CancellationLambda extends LambdaBase implements UnaryFunction {
            CancellationLambda() {
                super(1);
            }

            @Override
            public Object apply(Object obj2) {
                // The argument must be a Throwable or null, else this throws ClassCastException.
                // It is then ignored, and the handler gets the captured obj.
                invoke((Throwable) obj2);
                return UnitValue.INSTANCE;
            }

            public final void invoke(Throwable th) {
                UndeliveredElements.reportUndelivered(handler, obj, context);
            }
        }
        return new CancellationLambda();
    }

    public static final void reportUndelivered(UnaryFunction handler, Object obj, ExecutionContext context) {
        // Mask 2 passes no prior exception, so a handler that throws yields a fresh
        // UndeliveredHandlerException and one that returns normally yields null.
        UndeliveredHandlerException exception = callUndeliveredHandler$default(handler, obj, null, 2, null);
        if (exception != null) {
            ExceptionHandling.handleException(context, exception);
        }
    }

    public static final UndeliveredHandlerException callUndeliveredHandler(UnaryFunction handler, Object obj, UndeliveredHandlerException exception) {
        try {
            handler.apply(obj);
            // On success the given exception comes back unchanged, possibly null.
            return exception;
        } catch (Throwable th) {
            // A new exception is made when there is none yet or the existing one already wraps
            // this same throwable. For example, with null and a handler throwing E1, the result
            // wraps E1.
            if (exception == null || exception.getCause() == th) {
                return new UndeliveredHandlerException("Exception in undelivered element handler for " + obj, th);
            }
            // Otherwise the throwable is attached as suppressed. Passing the exception that wraps
            // E1 with a handler throwing E2 returns that same exception, now with E2 suppressed.
            Exceptions.addSuppressed(exception, th);
            return exception;
        }
    }

    public static UndeliveredHandlerException callUndeliveredHandler$default(UnaryFunction handler, Object obj, UndeliveredHandlerException exception, int i, Object obj2) {
        // Bit 2 of the mask drops the given exception.
        if ((i & 2) != 0) {
            exception = null;
        }
        return callUndeliveredHandler(handler, obj, exception);
    }
}
