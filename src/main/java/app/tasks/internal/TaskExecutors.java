/*
 * Provides two shared executors: one built from DirectExecutor, and MAIN_THREAD, which posts each
 * runnable to a Handler on the main looper, so the work runs later on the main thread in the order
 * posted.
 */
package app.tasks.internal;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import app.tasks.DirectExecutor;

public final class TaskExecutors {

    public static final Executor DIRECT_EXECUTOR;

    /**
     * An {@link Executor} which executes its tasks on the main thread.
     */
    public static final class MainThreadExecutor implements Executor {

        public final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public final void execute(Runnable r) {
            this.handler.post(r);
        }
    }

    public static final Executor MAIN_THREAD = new MainThreadExecutor();

    static {
        DIRECT_EXECUTOR = new DirectExecutor();
    }
}
