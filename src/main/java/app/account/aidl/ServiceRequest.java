/*
 * Describes a request for a service by id, carrying caller package, scopes, extras, account and
 * required or optional Feature lists. It is written as a SafeParcel object whose field ids
 * ServiceRequestCreator reads back into the full constructor. That constructor also maps the
 * legacy layout: below version 2 the binder is resolved into an Account instead of being kept.
 */
package app.account.aidl;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import app.account.aidl.parcel.ParcelableBase;
import app.certs.Feature;
import app.certs.PlayServicesStatus;

public class ServiceRequest extends ParcelableBase {
	public static final Parcelable.Creator<ServiceRequest> CREATOR = new ServiceRequestCreator();
	public Account account;
	public Bundle extras;
	public Feature[] features;
	public IBinder binder;
	public int maxVersion;
	public Feature[] optionalFeatures;
	public String packageName;
	public boolean requiresSignature;
	public Scope[] scopes;
	/**
	 * Final, and set by both constructors.
	 */
	public final int serviceId;
	public final int version;

	public ServiceRequest(int serviceId) {
		// A new outgoing request uses layout version 4 and requires a signature unless the caller
		// clears the flag.
		this.version = 4;
		this.maxVersion = PlayServicesStatus.GMS_VERSION_CODE;
		this.serviceId = serviceId;
		this.requiresSignature = true;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		int start = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeInt(parcel, 1, this.version);
		SafeParcelWriter.writeInt(parcel, 2, this.serviceId);
		SafeParcelWriter.writeInt(parcel, 3, this.maxVersion);
		SafeParcelWriter.writeString(parcel, 4, this.packageName, false);
		// With no binder, field 5 is left out entirely rather than written as null.
		if (this.binder != null) {
			SafeParcelWriter.writeIBinder(parcel, 5, this.binder, false);
		}
		SafeParcelWriter.writeTypedArray(parcel, 6, this.scopes, flags, false);
		SafeParcelWriter.writeBundle(parcel, 7, this.extras, false);
		SafeParcelWriter.writeParcelable(parcel, 8, this.account, flags, false);
		// No field 9 is written; ids jump from 8 to 10.
		SafeParcelWriter.writeTypedArray(parcel, 10, this.features, flags, false);
		SafeParcelWriter.writeTypedArray(parcel, 11, this.optionalFeatures, flags, false);
		SafeParcelWriter.writeBoolean(parcel, 12, this.requiresSignature);
		SafeParcelWriter.finishObjectHeader(parcel, start);
	}

	public ServiceRequest(
		int version, int serviceId, int maxVersion, String packageName,
		IBinder binder, Scope[] scopes, Bundle extras, Account account,
		Feature[] features, Feature[] optionalFeatures, boolean requiresSignature
	) {
		this.version = version;
		this.serviceId = serviceId;
		this.maxVersion = maxVersion;
		if ("com.google.android.gms".equals(packageName)) {
			this.packageName = "com.google.android.gms";
		} else {
			this.packageName = packageName;
		}
		// older requests pass an account accessor binder instead of the account
		if (version < 2) {
			// For example, with version 1 and a non-null accessor binder, account becomes whatever
			// the accessor returns, or null if the call fails, and this.binder stays null.
			Account accountValue = null;
			if (binder != null) {
				accountValue = AccountUtils.getAccount(AccountAccessor.AccountAccessorStub.asInterface(binder));
			}
			this.account = accountValue;
		} else {
			// From version 2 onward the binder and account are kept as given, with no remote call.
			this.binder = binder;
			this.account = account;
		}
		this.scopes = scopes;
		this.extras = extras;
		this.features = features;
		this.optionalFeatures = optionalFeatures;
		this.requiresSignature = requiresSignature;
	}
}
