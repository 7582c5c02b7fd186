package app.tasks;

import java.util.concurrent.Executor;

/** An executor that directly runs the runnable on the Thread that submitted the runnable. */
public final class DirectExecutor implements Executor {
    @Override
    public final void execute(Runnable runnable) {
        // Runs inline: the runnable finishes, or throws to the caller, before execute returns.
        runnable.run();
    }
}
