package app.analytics.internal;

import java.util.concurrent.FutureTask;

/**
 * A task of the worker thread; a task that throws is logged under its name.
 */
public final class ScheduledTaskRunner<V> extends FutureTask<V> {
    public final Scheduler scheduler;
    public final String name;

    public ScheduledTaskRunner(Scheduler scheduler, Runnable task, boolean important, String name) {
        super(task, null);
        this.scheduler = scheduler;
        this.name = name;
    }

    @Override
    protected final void setException(Throwable error) {
        scheduler.getAppLogger().errorLogger.log(name, error);
        super.setException(error);
    }
}
