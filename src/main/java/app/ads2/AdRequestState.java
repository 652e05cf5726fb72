/*
 * Holds a task queue and a raw set of pending items, both empty on creation.
 */
package app.ads2;

import app.internal.TaskQueue;
import java.util.HashSet;

public final class AdRequestState {
    public final TaskQueue timer = new TaskQueue();
    public final HashSet pending = new HashSet();
}
