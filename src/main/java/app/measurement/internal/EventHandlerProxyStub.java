/*
 * Decodes binder transactions for the named interface and routes them to the abstract logEvent and
 * getVersion methods.
 */
package app.measurement.internal;

import com.google.android.gms.internal.measurement.zzbo;

import android.os.Bundle;
import android.os.Parcel;

public abstract class EventHandlerProxyStub extends InterfaceStub implements AppMeasurementService {
    public EventHandlerProxyStub() {
        super("com.google.android.gms.measurement.api.internal.IEventHandlerProxy");
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
        if (i == 1) {
            // Arguments are read in wire order (two strings, a Bundle, then a long), so the sender
            // must write them in that sequence.
            logEvent(parcel.readString(), parcel.readString(), (Bundle) zzbo.zza(parcel, Bundle.CREATOR), parcel.readLong());
            parcel2.writeNoException();
        } else if (i != 2) {
            // An unknown code returns false and is left unhandled.
            return false;
        } else {
            int version = getVersion();
            parcel2.writeNoException();
            parcel2.writeInt(version);
        }
        return true;
    }
}
