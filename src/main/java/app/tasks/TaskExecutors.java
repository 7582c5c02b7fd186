package app.tasks;

import java.util.concurrent.Executor;

/** Shared executors. */
public final class TaskExecutors {
    /** An executor that runs asynchronously on the main thread. */
    public static final Executor mainThread = new MainThreadExecutor();

    /**
     * An executor that directly runs the work on the thread that submitted the work.
     */
    public static final Executor direct = new DirectExecutor();
}
