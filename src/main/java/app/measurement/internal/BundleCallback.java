package app.measurement.internal;

import android.os.Bundle;
import android.os.IInterface;

public interface BundleCallback extends IInterface {

   Bundle handleBundle(final Bundle input);
}
