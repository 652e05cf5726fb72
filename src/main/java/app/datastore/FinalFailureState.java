package app.datastore;

import runtime.ConstructorMarker;
import runtime.Preconditions;

final class FinalFailureState extends DataState {
   private final Throwable finalException;

   public FinalFailureState(Throwable finalException) {
      super((ConstructorMarker)null);
      Preconditions.checkParameterNotNull(finalException, "finalException");
      this.finalException = finalException;
   }

   public final Throwable getFinalException() {
      return this.finalException;
   }
}
