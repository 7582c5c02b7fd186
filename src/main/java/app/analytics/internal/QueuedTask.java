/*
 * Checks the controller's storage version and initialization, then appends the wrapped task to the
 * controller's stopCallbacks list and starts an event upload.
 */
package app.analytics.internal;

import java.util.ArrayList;

public final class QueuedTask implements Runnable {
    public final UploadController executor;
    public final Runnable task;


    public QueuedTask(UploadController executor, Runnable runnable) {
        this.executor = executor;
        this.task = runnable;
    }

    @Override
    public final void run() {
            executor.checkStorageVersion();
            Runnable task1 = task;
            executor.ensureInitialized();
            ArrayList<Runnable> arrayList = executor.stopCallbacks;
            ArrayList<Runnable> arrayList2 = arrayList;
            // The list is created lazily, so it stays null until the first task is queued this
            // way.
            if (arrayList == null) {
                ArrayList<Runnable> arrayList3 = new ArrayList<Runnable>();
                executor.stopCallbacks = arrayList3;
                arrayList2 = arrayList3;
            }
            arrayList2.add(task1);
            executor.uploadEvents();
    }
}
