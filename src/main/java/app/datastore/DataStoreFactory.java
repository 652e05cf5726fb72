/*
 * Builds a file-backed DataStore from a serializer, an optional corruption handler, a migration
 * list, a coroutine scope and a file-producing function. createDefault fills in defaults for the
 * parameters whose bits are set in mask and then delegates to create. create checks its arguments,
 * supplies a handler, wraps the migrations into a single initializer and constructs
 * FileBackedDataStore.
 */
package app.datastore;

import collections.ListUtils;
import coroutines.CoroutineScope;
import coroutines.CoroutineScopes;
import coroutines.Dispatchers;
import coroutines.SupervisorJobs;
import corruption.CorruptionHandler;
import corruption.NoOpCorruptionHandler;
import functions.NoArgFunction;
import runtime.Preconditions;

import java.util.List;

public final class DataStoreFactory {
   public static final DataStoreFactory INSTANCE = new DataStoreFactory();

   private DataStoreFactory() {
   }

   // Each set bit in mask marks a parameter that is left at its default.
   public static DataStore createDefault(DataStoreFactory factory, Serializer serializer, CorruptionHandler corruptionHandler, List migrations, CoroutineScope scope, NoArgFunction produceFile, int mask, Object marker) {
      // Bit 2 turns the handler into null, which create later replaces with a no-op handler; bits
      // 1 and 16 are never tested, so serializer and produceFile are always used as passed. For
      // example, mask 6 gives a null handler and an empty migration list but keeps the caller's
      // scope.
      if ((mask & 2) != 0) {
         corruptionHandler = null;
      }

      if ((mask & 4) != 0) {
         migrations = ListUtils.emptyList();
      }

      if ((mask & 8) != 0) {
         // The default scope runs on the IO dispatcher under a supervisor job, so one failed child
         // does not cancel the others.
         scope = CoroutineScopes.of(Dispatchers.io().plus(SupervisorJobs.create(null, 1, null)));
      }

      return factory.create(serializer, corruptionHandler, migrations, scope, produceFile);
   }

   public final DataStore create(Serializer serializer, CorruptionHandler corruptionHandler, List migrations, CoroutineScope scope, NoArgFunction produceFile) {
      // corruptionHandler is the only parameter allowed to be null.
      Preconditions.checkParameterNotNull(serializer, "serializer");
      Preconditions.checkParameterNotNull(migrations, "migrations");
      Preconditions.checkParameterNotNull(scope, "scope");
      Preconditions.checkParameterNotNull(produceFile, "produceFile");
      CorruptionHandler handler = corruptionHandler != null ? corruptionHandler : new NoOpCorruptionHandler();
      // The whole migration list becomes one initializer, so the store receives a one-element list
      // regardless of how many migrations were given, including none.
      List initializers = ListUtils.listOf(MigrationInitializer.Companion.getInitializer(migrations));
      return new FileBackedDataStore(produceFile, serializer, initializers, handler, scope);
   }
}
