package app.datastore;

import continuations.Continuation;
import flow.DataFlow;
import functions.TwoArgFunction;

public interface DataStore {
   DataFlow getData();

   Object updateData(TwoArgFunction transform, Continuation continuation);
}
