package app.datastore;

import kotlin.jvm.internal.DefaultConstructorMarker;

abstract class DataState {
   private DataState() {
   }

   // Subclasses reach the private constructor through this marker constructor.
   public DataState(DefaultConstructorMarker marker) {
      this();
   }
}
