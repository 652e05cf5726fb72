/*
 * Contract for supplying a default value and for reading a value from a stream and writing one to
 * a stream as suspending calls.
 */
package app.datastore;

import kotlin.coroutines.Continuation;

import java.io.InputStream;
import java.io.OutputStream;

public interface Serializer {
   Object defaultValue();

   Object readFrom(InputStream input, Continuation continuation);

   Object writeTo(Object value, OutputStream output, Continuation continuation);
}
