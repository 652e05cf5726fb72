/*
 * Contract for a store that exposes its data as a Flow and changes it through a suspending
 * transform.
 */
package app.datastore;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;

public interface DataStore {
   Flow getData();

   Object updateData(Function2 transform, Continuation continuation);
}
