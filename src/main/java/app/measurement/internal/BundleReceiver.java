package app.measurement.internal;

import android.os.Bundle;
import android.os.IInterface;

/** Receives a result bundle across processes (IBundleReceiver). */
public interface BundleReceiver extends IInterface {
    void receiveBundle(Bundle bundle);
}
