package app.analytics.internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The worker thread: every task of the analytics copy runs on it, one at a time, in order.
 */
public final class Scheduler extends AppComponent {
    public volatile Thread workerThread;
    public final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Measurement Worker");
        thread.setDaemon(true);
        thread.setUncaughtExceptionHandler(
                new UncaughtExceptionLogger(this, "Thread death: Uncaught exception on worker thread"));
        workerThread = thread;
        return thread;
    });

    public Scheduler(AppContext owner) {
        super(owner);
    }

    @Override
    public final boolean isDisabled() {
        return false;
    }

    public final boolean isCurrentThread() {
        return Thread.currentThread() == workerThread;
    }

    /** Throws unless called on the worker thread. */
    @Override
    public final void start() {
        if (!isCurrentThread()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public final void checkThread() {
        start();
    }

    @Override
    public final void flush() {
        start();
    }

    public final void execute(Runnable task) {
        checkInitialized();
        enqueue(new ScheduledTaskRunner<>(this, task, false, "Task exception on worker thread"));
    }

    public final void submit(Runnable task) {
        execute(task);
    }

    public final void enqueue(ScheduledTaskRunner<?> task) {
        executor.execute(task);
    }

    /**
     * Runs the task on the worker thread and waits up to timeout ms for it to fill ref; the task
     * notifies ref when done.
     */
    public final void runAndWait(AtomicReference<?> ref, long timeout, String name, Runnable task) {
        synchronized (ref) {
            execute(task);
            try {
                ref.wait(timeout);
            } catch (InterruptedException e) {
                getAppLogger().warnLogger.log("Interrupted waiting for " + name);
                return;
            }
        }
        if (ref.get() == null) {
            getAppLogger().warnLogger.log("Timed out waiting for " + name);
        }
    }
}
