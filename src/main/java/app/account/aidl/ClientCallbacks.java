/*
 * Decodes incoming transactions on the callbacks binder interface and hands post-initialization
 * results to the PostInitCallback that this stub is expected to be. Transaction codes 1 and 3 both
 * end in onPostInitComplete with a status code, a service binder and a bundle, while code 2 is
 * read and ignored. Any other code returns false so the binder layer can treat it as unhandled.
 */
package app.account.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.common.zzb;
import com.google.android.gms.internal.common.zzc;

public interface ClientCallbacks extends IInterface {
	public abstract static class Stub extends zzb implements ClientCallbacks {
		public Stub() {
			super("com.google.android.gms.common.internal.IGmsCallbacks");
		}

		@Override
		public final boolean zza(int code, Parcel data, Parcel reply, int flags) {
			Bundle extras;
			// Each case must read the fields in the exact order the sender wrote them: int status,
			// strong binder, then the parcelable.
			switch (code) {
			case 1:
				int statusCode = data.readInt();
				IBinder serviceBinder = data.readStrongBinder();
				extras = (Bundle) zzc.zza(data, Bundle.CREATOR);
				((GmsServiceClient.PostInitCallback) this).onPostInitComplete(statusCode, serviceBinder, extras);
				break;
			case 2:
				// The int and bundle are still consumed so the parcel is read completely, even
				// though nothing uses them.
				data.readInt();
				extras = (Bundle) zzc.zza(data, Bundle.CREATOR);
				Log.wtf("GmsClient", "received deprecated onAccountValidationComplete callback, ignoring", new Exception());
				break;
			case 3:
				statusCode = data.readInt();
				serviceBinder = data.readStrongBinder();
				ParcelableBundleArray infoArray = (ParcelableBundleArray) zzc.zza(data, ParcelableBundleArray.CREATOR);
				GmsServiceClient.PostInitCallback callback = (GmsServiceClient.PostInitCallback) this;
				// Code 3 carries a ParcelableBundleArray, and only its bundle is forwarded; the
				// Feature items it also carries are not passed on.
				Preconditions.checkNotNull(callback.client, "onPostInitCompleteWithConnectionInfo can be called only once per call to" + "getRemoteService");
				Preconditions.checkNotNull(infoArray);
				if (callback.client == null)
					throw null;
				callback.onPostInitComplete(statusCode, serviceBinder, infoArray.bundle);
				break;
			default:
				return false;
			}
			// An empty exception header is written only for handled codes, so the caller's
			// readException sees success.
			reply.writeNoException();
			return true;
		}
	}
}
