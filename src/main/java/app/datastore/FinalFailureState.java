/*
 * Data state that carries a final exception. The constructor rejects a null throwable through
 * Intrinsics before storing it, and the getter returns that same instance.
 */
package app.datastore;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

final class FinalFailureState extends DataState {
   private final Throwable finalException;

   public FinalFailureState(Throwable finalException) {
      super((DefaultConstructorMarker)null);
      Intrinsics.checkNotNullParameter(finalException, "finalException");
      this.finalException = finalException;
   }

   public final Throwable getFinalException() {
      return this.finalException;
   }
}
