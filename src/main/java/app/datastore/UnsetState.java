package app.datastore;

import runtime.ConstructorMarker;

final class UnsetState extends DataState {
   public static final UnsetState INSTANCE = new UnsetState();

   private UnsetState() {
      super((ConstructorMarker)null);
   }
}
