/*
 * Rebuilds a ParcelableBundleArray from a SafeParcel by walking field headers until the object's
 * recorded end. Field 1 becomes the bundle and field 2 the Feature array. Unknown ids are skipped,
 * so a sender that adds fields still parses.
 */
package app.account.aidl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import app.certs.Feature;

public final class ParcelableBundleArrayCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		// The returned end offset bounds the loop; validation fails here if the header is
		// malformed.
		int end = SafeParcelReader.validateObjectHeader(parcel);
		Bundle bundle = null;
		Feature[] items = null;
		// A field that never appears leaves its value null, for example a parcel with only field 1
		// yields null items.
		while (parcel.dataPosition() < end) {
			int value = parcel.readInt();
			// the low 16 bits of the header hold the field id
			switch ((char) value) {
			case 1:
				bundle = SafeParcelReader.createBundle(parcel, value);
				break;
			case 2:
				items = SafeParcelReader.createTypedArray(parcel, value, Feature.CREATOR);
				break;
			default:
				// Skipping uses the size in the header, keeping the position aligned for the next
				// field.
				SafeParcelReader.skipUnknownField(parcel, value);
			}
		}
		// Fails if reading stopped anywhere other than exactly at end.
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new ParcelableBundleArray(bundle, items);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ParcelableBundleArray[size];
	}
}
