/*
 * Binder interface that reports a version number and logs an event with its origin, name,
 * parameter bundle and timestamp.
 */
package app.measurement.internal;

import android.os.Bundle;
import android.os.IInterface;

public interface AppMeasurementService extends IInterface {
    int getVersion();

    void logEvent(String origin, String name, Bundle params, long timestamp);
}
