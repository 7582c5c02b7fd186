package ipc.binder;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelUtils {
	static {
		ParcelUtils.class.getClassLoader();
	}

	/**
	 * Always writes marker 1; a null parcelable makes writeToParcel throw NullPointerException.
	 */
	public static void writeParcelable( Parcel dest, Parcelable parcelable ) {
		// Presence marker written ahead of the parcelable's data.
		dest.writeInt( 1 );
		parcelable.writeToParcel( dest, 0 );
	}
}
