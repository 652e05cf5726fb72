/*
 * Value pair of a result and an onCancellation function, with equality, hashing and text all built
 * from both.
 */
package coroutines;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CompletedWithCancellation {
    public final Function1 onCancellation;
    public final Object result;

    public CompletedWithCancellation(Object obj, Function1 exceptionHandler) {
        this.result = obj;
        this.onCancellation = exceptionHandler;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CompletedWithCancellation)) {
            return false;
        }
        CompletedWithCancellation completedWithCancellation = (CompletedWithCancellation) obj;
        // Intrinsics.areEqual compares null-safely, so two null results count as equal.
        if (!Intrinsics.areEqual(this.result, completedWithCancellation.result)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.onCancellation, completedWithCancellation.onCancellation)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        Object obj = this.result;
        // A null result hashes as 0, but onCancellation is hashed directly and must be non-null
        // here.
        return ((obj == null ? 0 : obj.hashCode()) * 31) + this.onCancellation.hashCode();
    }

    public String toString() {
        // The text has the form CompletedWithCancellation(result=..., onCancellation=...).
        return "CompletedWithCancellation(result=" + this.result + ", onCancellation=" + ((Object) this.onCancellation) + ')';
    }
}
