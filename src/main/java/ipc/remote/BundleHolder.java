/*
 * Wraps an Android Bundle in a final field so it travels as one object.
 */
package ipc.remote;

import android.os.Bundle;

public class BundleHolder {

    public final Bundle bundle;

    public BundleHolder(Bundle bundle) {
        this.bundle = bundle;
    }
}
