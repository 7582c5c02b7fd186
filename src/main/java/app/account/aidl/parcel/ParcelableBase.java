/*
 * Parcelable base class whose describeContents always returns 0, which declares no file
 * descriptors.
 */
package app.account.aidl.parcel;

import android.os.Parcelable;

/**
 * 可打包对象
 */
public abstract class ParcelableBase implements Parcelable {
    @Override
    public final int describeContents() {
        return 0;
    }
}
