/*
 * Describes a named feature with an int version and a long version, and writes it as a tagged
 * parcel object that FeatureCreator reads back. Equality, hashing and toString all use the
 * effective version from getVersion, so the long version wins unless it is -1.
 */
package app.certs;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import app.account.aidl.ToStringHelper;
import app.account.aidl.parcel.ParcelableBase;


import java.util.Arrays;

/**
 * A named feature with a version, written to and read from a parcel.
 */
public class Feature extends ParcelableBase {

    public static final Parcelable.Creator<Feature> CREATOR = new FeatureCreator();

    public final String name;
    @Deprecated
    public final int version;

    public final long versionLong;

    public Feature(String name, int version, long versionLong) {
        this.name = name;
        this.version = version;
        this.versionLong = versionLong;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Feature)) {
            return false;
        }
        Feature feature = (Feature) o;
        // Names compare null-safely and versions compare by effective value, so Feature("a", 5,
        // -1) equals Feature("a", 0, 5), since both give 5.
        return ((name != null && name.equals(feature.name)) || (name == null && feature.name == null))
                && getVersion() == feature.getVersion();
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {name, Long.valueOf(getVersion())});
    }

    @Override
    public String toString() {
        ToStringHelper helper = new ToStringHelper(this, null);
        helper.addField("name", name);
        helper.addField("version", getVersion());
        return helper.toString();
    }

    /**
     * Returns the long version, or the int version when the long version is unset (-1).
     */
    public long getVersion() {
        return versionLong == -1 ? version : versionLong;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The header position returned here must be passed to finishObjectHeader so the object's
        // length can be filled in.
        int v = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 1, name, false);

        SafeParcelWriter.writeInt(dest, 2, version);

        // Field 3 carries the effective version, not the raw versionLong, so a stored -1 is
        // written as the int version instead.
        SafeParcelWriter.writeLong(dest, 3, getVersion());

        SafeParcelWriter.finishObjectHeader(dest, v);
    }
}
