package app.datastore;

import kotlin.jvm.internal.DefaultConstructorMarker;

final class ValueSnapshot extends DataState {
   private final Object value;
   private final int hash;

   public ValueSnapshot(Object value, int hash) {
      super((DefaultConstructorMarker)null);
      this.value = value;
      this.hash = hash;
   }

   // The hash is taken when the value is stored; a different hash now means the value was mutated.
   public final void verifyUnchanged() {
      Object value = this.value;
      int currentHash = value != null ? value.hashCode() : 0;
      if (currentHash != this.hash) {
         throw new IllegalStateException("Data in DataStore was mutated but DataStore is only compatible with Immutable types.");
      }
   }

   public final Object getValue() {
      return this.value;
   }
}
