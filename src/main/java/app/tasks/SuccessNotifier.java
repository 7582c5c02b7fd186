/*
 * Runnable posted by an OnSuccessDispatcher that reads the task's result and passes it to the
 * success listener.
 */
package app.tasks;

/** Sends notification to an OnSuccessListener. */
public final class SuccessNotifier<ResultT> implements Runnable {
    public final OnSuccessDispatcher<ResultT> dispatcher;
    public final Task<ResultT> task;

    public SuccessNotifier(OnSuccessDispatcher<ResultT> dispatcher, Task<ResultT> task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (dispatcher.lock) {
            if (dispatcher.listener != null) {
                // getResult throws for an incomplete or failed task; the dispatcher posts this
                // only after isSuccessful is true.
                dispatcher.listener.onSuccess(task.getResult());
            }
        }
    }
}
