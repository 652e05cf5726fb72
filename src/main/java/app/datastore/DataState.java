package app.datastore;

import runtime.ConstructorMarker;

abstract class DataState {
   private DataState() {
   }

   // Subclasses reach the private constructor through this marker constructor.
   public DataState(ConstructorMarker marker) {
      this();
   }
}
