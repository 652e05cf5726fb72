/*
 * Payload-free data state whose private constructor leaves INSTANCE as its only instance.
 */
package app.datastore;

import kotlin.jvm.internal.DefaultConstructorMarker;

final class UnsetState extends DataState {
   public static final UnsetState INSTANCE = new UnsetState();

   private UnsetState() {
      super((DefaultConstructorMarker)null);
   }
}
