package app.measurement.bridge;

import app.lib.core.callback.Result;
import app.callback.TaskListener;

/** A TaskListener that accepts no result: every call fails with a NullPointerException. */
public final class NoOpTaskListener implements TaskListener {

    /**
     * Shared stateless instance that ComponentFactory registers when the app is enabled.
     */
    public static final TaskListener INSTANCE = new NoOpTaskListener();

    @Override
    public void onResult(Result result) {
        if (result != null) {
            throw null;
        }
        throw null;
    }
}
