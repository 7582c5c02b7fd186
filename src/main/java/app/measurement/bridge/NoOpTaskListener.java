/*
 * Receives each data-collection default change and passes its enabled flag to a
 * SetMeasurementEnabledRunnable queued on the shared ActivityLifecycle executor.
 */
package app.measurement.bridge;

import app.measurement.internal.ActivityLifecycle;
import app.measurement.internal.SetMeasurementEnabledRunnable;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

/** Hands a change of the app's data-collection default on to the measurement engine. */
public final class NoOpTaskListener implements EventHandler<DataCollectionDefaultChange> {

    public static final EventHandler<DataCollectionDefaultChange> INSTANCE = new NoOpTaskListener();

    @Override
    public void handle(Event<DataCollectionDefaultChange> result) {
        ActivityLifecycle lifecycle = ActivityLifecycle.instance;
        // While ActivityLifecycle.instance is null, the change is dropped, not kept for later
        // delivery.
        if (lifecycle != null) {
            lifecycle.executor.execute(
                    new SetMeasurementEnabledRunnable(lifecycle, result.getPayload().enabled));
        }
    }
}
