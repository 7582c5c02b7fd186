package app.remote.protocol;

import app.tasks.TaskCompletionSource;

/**
 * A unit of work run on a service connector's thread. A failure of execute fails taskContext,
 * when there is one, so the caller's task does not wait forever.
 */
public abstract class AbstractTask implements Runnable {
    public final TaskCompletionSource taskContext;

    public AbstractTask() {
        this(null);
    }

    public AbstractTask(TaskCompletionSource taskContext) {
        this.taskContext = taskContext;
    }

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception e) {
            if (taskContext != null) {
                taskContext.setException(e);
            }
        }
    }

    public abstract void execute() throws Exception;
}
