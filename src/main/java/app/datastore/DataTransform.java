/*
 * Single-method contract that runs a given two-argument function as a suspending call.
 */
package app.datastore;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface DataTransform {
   Object transform(Function2 function, Continuation continuation);
}
