/*
 * Turns a binder into the service interface. A binder in this process that answers for the
 * descriptor is used directly, and any other binder is wrapped in an AdvertisingIdServiceProxy
 * that makes remote calls.
 */
package app.play.services.base.internal.identifier;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdServiceStub extends Binder implements AdvertisingIdService, IInterface {

    public static AdvertisingIdService asInterface(IBinder iBinder) {
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        if (queryLocalInterface instanceof AdvertisingIdService) {
            return (AdvertisingIdService) queryLocalInterface;
        }
        return new AdvertisingIdServiceProxy(iBinder);
    }
}
