package app.datastore;

import runtime.ConstructorMarker;
import runtime.Preconditions;

final class ReadFailureState extends DataState {
   private final Throwable readException;

   public ReadFailureState(Throwable readException) {
      super((ConstructorMarker)null);
      Preconditions.checkParameterNotNull(readException, "readException");
      this.readException = readException;
   }

   public final Throwable getReadException() {
      return this.readException;
   }
}
