package app.account.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.util.Log;

import app.account.aidl.wrapper.BinderStub;
import app.account.aidl.wrapper.ObjectWrapperParcels;
import app.account.util.AppUtils;

public interface ClientCallbacks extends IInterface {
	public abstract static class Stub extends BinderStub implements ClientCallbacks {
		public Stub() {
			// The descriptor is the interface token this stub answers to, and it has to match what
			// callers write into each transaction.
			super("com.google.android.gms.common.internal.IGmsCallbacks");
		}

		@Override
		public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
			Bundle extras;
			// Codes 1 and 3 both finish initialisation. Code 3 also carries connection info, but
			// only its bundle is passed on.
			switch (code) {
			case 1:
				int statusCode = data.readInt();
				IBinder serviceBinder = data.readStrongBinder();
				extras = ObjectWrapperParcels.<Bundle>readParcelable(data, Bundle.CREATOR);
				((BaseClient.PostInitCallback) this).onPostInitComplete(statusCode, serviceBinder, extras);
				break;
			case 2:
				// The arguments are read and dropped, and the callback is only logged.
				data.readInt();
				extras = ObjectWrapperParcels.<Bundle>readParcelable(data, Bundle.CREATOR);
				Log.wtf("GmsClient", "received deprecated onAccountValidationComplete callback, ignoring", new Exception());
				break;
			case 3:
				statusCode = data.readInt();
				serviceBinder = data.readStrongBinder();
				ParcelableBundleArray infoArray = ObjectWrapperParcels.readParcelable(data, ParcelableBundleArray.CREATOR);
				BaseClient.PostInitCallback callback = (BaseClient.PostInitCallback) this;
				AppUtils.checkState(callback.client, "onPostInitCompleteWithConnectionInfo can be called only once per call to" + "getRemoteService");
				AppUtils.checkParcelable(infoArray);
				if (callback.client == null)
					throw null;
				callback.onPostInitComplete(statusCode, serviceBinder, infoArray.bundle);
				break;
			default:
				// Unknown codes return false without writing a reply.
				return false;
			}
			// Every handled code writes a no-exception header, because callers read one from the
			// reply.
			reply.writeNoException();
			return true;
		}
	}
}
