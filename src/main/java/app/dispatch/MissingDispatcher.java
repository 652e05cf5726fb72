package app.dispatch;

import coroutines.DelaySupport;
import coroutines.MainDispatcherBase;

abstract class MissingDispatcher extends MainDispatcherBase implements DelaySupport {
}
