/*
 * Runnable that an OnCompleteDispatcher hands to its executor to deliver the finished task to its
 * OnCompleteListener.
 */
package app.tasks;

/** Executes the complete notification. */
public final class CompleteNotifier<ResultT> implements Runnable {
    public final OnCompleteDispatcher<ResultT> dispatcher;
    public final Task<ResultT> task;

    public CompleteNotifier(OnCompleteDispatcher<ResultT> dispatcher, Task<ResultT> task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        // Holding the dispatcher's lock means callbacks through one dispatcher run one at a time.
        synchronized (dispatcher.lock) {
            if (dispatcher.listener != null) {
                dispatcher.listener.onComplete(task);
            }
        }
    }
}
