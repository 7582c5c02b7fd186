/*
 * Runnable that, when run, calls scheduleUpload on the owner of its FlushTarget, so posting it
 * defers the next upload request until it executes.
 */
package app.analytics.internal;

/**
 * Deferred task that triggers the next upload.
 */
public final class DeferredFlushTask implements Runnable {
  public final FlushTarget target;

  public DeferredFlushTask(FlushTarget target, boolean flag) {
    this.target = target;
    this.flag = flag;
  }

  public final boolean flag;

  @Override
  public final void run() {
    target.owner.scheduleUpload();
  }
}
