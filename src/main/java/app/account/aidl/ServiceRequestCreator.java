/*
 * Rebuilds a ServiceRequest from a SafeParcel by collecting each known field id into a local and
 * then calling the full constructor. Fields the sender omits keep their defaults, and unknown ids
 * are skipped. Because the constructor applies the version rules, a parcel with version 1 has its
 * binder turned into an account during unmarshalling.
 */
package app.account.aidl;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import app.certs.Feature;

public final class ServiceRequestCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		Feature[] optionalRequest = null;
		Feature[] featureRequest = null;
		Account account = null;
		Bundle bundle = null;
		Scope[] scopes = null;
		IBinder binder = null;
		String packageName = null;
		// An absent field 12 yields false here, unlike the one-argument constructor's default of
		// true.
		boolean requiresSignature = false;
		int maxVersion = 0;
		int serviceId = 0;
		// An absent field 1 leaves version 0, which the constructor treats as the legacy below-2
		// layout.
		int version = 0;
		// The header gives the offset where this object ends, which bounds the loop below.
		int end = SafeParcelReader.validateObjectHeader(parcel);
		while (parcel.dataPosition() < end) {
			int value = parcel.readInt();
			// the low 16 bits of the header hold the field id
			switch ((char) value) {
			case 1:
				version = SafeParcelReader.readInt(parcel, value);
				break;
			case 2:
				serviceId = SafeParcelReader.readInt(parcel, value);
				break;
			case 3:
				maxVersion = SafeParcelReader.readInt(parcel, value);
				break;
			case 4:
				packageName = SafeParcelReader.createString(parcel, value);
				break;
			case 5:
				binder = SafeParcelReader.readIBinder(parcel, value);
				break;
			case 6:
				scopes = SafeParcelReader.createTypedArray(parcel, value, Scope.CREATOR);
				break;
			case 7:
				bundle = SafeParcelReader.createBundle(parcel, value);
				break;
			case 8:
				account = SafeParcelReader.createParcelable(parcel, value, Account.CREATOR);
				break;
			// There is no case 9, so a field with that id falls to the default and is skipped.
			case 10:
				featureRequest = SafeParcelReader.createTypedArray(parcel, value, Feature.CREATOR);
				break;
			case 11:
				optionalRequest = SafeParcelReader.createTypedArray(parcel, value, Feature.CREATOR);
				break;
			case 12:
				requiresSignature = SafeParcelReader.readBoolean(parcel, value);
				break;
			default:
				// Skipping uses the size stored in the header so the next read starts at the
				// following field.
				SafeParcelReader.skipUnknownField(parcel, value);
			}
		}
		// Fails if the fields did not consume the object exactly up to end.
		SafeParcelReader.ensureAtEnd(parcel, end);
		// Argument order must match the constructor's parameter list; both Feature arrays share a
		// type, so swapping them would compile silently.
		return new ServiceRequest(
			version, serviceId, maxVersion, packageName, binder, scopes,
			bundle, account, featureRequest, optionalRequest, requiresSignature
		);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ServiceRequest[size];
	}
}
