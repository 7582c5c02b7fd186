package app.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** An implementation of the {@link Executor} interface that runs out on the main thread. */
public final class MainThreadExecutor implements Executor {
    /** A handler that posts tasks to the main thread. */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void execute(Runnable runnable) {
        // Always queued on the main looper, so it runs later even when called from the main
        // thread.
        handler.post(runnable);
    }
}
