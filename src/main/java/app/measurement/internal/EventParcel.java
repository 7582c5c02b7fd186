/*
 * Immutable event record that crosses process boundaries as a safe parcel. writeToParcel writes
 * each field under a fixed id between an object header and its finish, and CREATOR is an
 * EventParcelCreator for the reverse direction.
 */
package app.measurement.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import app.account.aidl.parcel.ParcelableBase;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class EventParcel extends ParcelableBase {
    public static final Parcelable.Creator<EventParcel> CREATOR = new EventParcelCreator();

    public final boolean enabled;
    public final Bundle extras;
    public final long count;
    public final long timestamp;
    public final String eventName;
    public final String name;
    public final String origin;

    @Override
    public final void writeToParcel(Parcel output, int flags) {
        // finishObjectHeader fills in the length written since start, so a reader can skip the
        // whole object.
        int start = SafeParcelWriter.beginObjectHeader(output);
        SafeParcelWriter.writeLong(output, 1, this.timestamp);
        SafeParcelWriter.writeLong(output, 2, this.count);
        SafeParcelWriter.writeBoolean(output, 3, this.enabled);
        // Passing false for writeNull leaves a null string or Bundle out of the parcel instead of
        // marking it as null.
        SafeParcelWriter.writeString(output, 4, this.name, false);
        SafeParcelWriter.writeString(output, 5, this.origin, false);
        SafeParcelWriter.writeString(output, 6, this.eventName, false);
        SafeParcelWriter.writeBundle(output, 7, this.extras, false);
        SafeParcelWriter.finishObjectHeader(output, start);
    }

    /**
     * Argument names do not match field names: origin goes to name, name to origin, options to
     * eventName, capacity to count and lastTimestamp to timestamp.
     */
    public EventParcel(long lastTimestamp, long capacity, boolean readCount, String origin,String name, String options, Bundle body) {
        this.count = capacity;
        this.timestamp = lastTimestamp;
        this.enabled = readCount;
        this.name = origin;
        this.origin = name;
        this.eventName = options;
        this.extras = body;
    }
}
