/*
 * Turns incoming binder transactions into receiveBundle calls; the descriptor string given to
 * InterfaceStub names the interface, and subclasses supply receiveBundle.
 */
package app.measurement.internal;

import com.google.android.gms.internal.measurement.zzbo;

import android.os.Bundle;
import android.os.Parcel;

public abstract class BundleReceiverStub extends InterfaceStub implements BundleReceiver {
    public BundleReceiverStub() {
        super("com.google.android.gms.measurement.api.internal.IBundleReceiver");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel source, Parcel target, int flags) {
        switch(code) {
            // Code 1 carries one Bundle read from source, and the empty no-exception reply is
            // written only after receiveBundle returns.
            case 1:
                this.receiveBundle((Bundle) zzbo.zza(source, Bundle.CREATOR));
                target.writeNoException();
                return true;
            default:
                return false;
        }
    }
}
