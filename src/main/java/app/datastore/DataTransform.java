package app.datastore;

import continuations.Continuation;
import functions.TwoArgFunction;

public interface DataTransform {
   Object transform(TwoArgFunction function, Continuation continuation);
}
