/*
 * Defers one call to b() on the writer's b field until the task runs.
 */
package app.ads2;

import com.appbrain.a.s_2;

public final class StreamFlushTask implements Runnable {
  public final s_2 writer;

  public StreamFlushTask(s_2 writer) {
    this.writer = writer;
  }

  @Override
  public final void run() {
    writer.b.b();
  }
}
