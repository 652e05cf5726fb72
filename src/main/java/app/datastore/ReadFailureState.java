/*
 * Data state that carries the exception from a failed read. A null throwable is rejected at
 * construction, and the getter returns the stored instance.
 */
package app.datastore;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

final class ReadFailureState extends DataState {
   private final Throwable readException;

   public ReadFailureState(Throwable readException) {
      super((DefaultConstructorMarker)null);
      Intrinsics.checkNotNullParameter(readException, "readException");
      this.readException = readException;
   }

   public final Throwable getReadException() {
      return this.readException;
   }
}
