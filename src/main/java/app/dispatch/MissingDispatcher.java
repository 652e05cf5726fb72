/*
 * Marker base type that isMissingDispatcher tests the immediate dispatcher against.
 */
package app.dispatch;

import coroutines.MainDispatcherBase;
import kotlinx.coroutines.Delay;

abstract class MissingDispatcher extends MainDispatcherBase implements Delay {
}
