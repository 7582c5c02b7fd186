/*
 * Wraps a Bundle and an array of Feature entries as a SafeParcel object with field ids 1 and 2.
 * ParcelableBundleArrayCreator reads the same ids back, so the ids here and there must stay in
 * step.
 */
package app.account.aidl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.account.aidl.parcel.ParcelableBase;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import app.certs.Feature;

public final class ParcelableBundleArray extends ParcelableBase {
	public static final Parcelable.Creator<ParcelableBundleArray> CREATOR = new ParcelableBundleArrayCreator();
	public Bundle bundle;
	/**
	 * Either field may be null; with mayWriteNull false, the writer leaves a null field out.
	 */
	public Feature[] items;

	public ParcelableBundleArray() {
	}

	public ParcelableBundleArray(Bundle bundle, Feature[] items) {
		this.bundle = bundle;
		this.items = items;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		// The start offset is kept so finishObjectHeader can go back and fill in the total length
		// once both fields are written.
		int start = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeBundle(parcel, 1, this.bundle, false);
		SafeParcelWriter.writeTypedArray(parcel, 2, this.items, flags, false);
		SafeParcelWriter.finishObjectHeader(parcel, start);
	}
}
