package app.remote.protocol;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The Play Store's in-app review service: it answers a review-flow request through the callback
 * with a bundle holding the flow's "confirmation_intent".
 */
public interface InAppReviewService extends IInterface {
    String DESCRIPTOR = "com.google.android.play.core.inappreview.protocol.IInAppReviewService";

    void requestReviewFlow(String packageName, Bundle extras, AppReviewCallback callback) throws RemoteException;

    /** The local object for an in-process binder, else a proxy; null stays null. */
    static InAppReviewService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof InAppReviewService) {
            return (InAppReviewService) local;
        }
        return new Proxy(binder);
    }

    final class Proxy extends BinderProxyBase implements InAppReviewService {
        public Proxy(IBinder binder) {
            super(binder, DESCRIPTOR);
        }

        @Override
        public void requestReviewFlow(String packageName, Bundle extras, AppReviewCallback callback) throws RemoteException {
            Parcel parcel = obtainParcel();
            parcel.writeString(packageName);
            ParcelHelper.writeBundle(parcel, extras);
            parcel.writeStrongBinder(callback.asBinder());
            transact(2, parcel);
        }
    }
}
