/*
 * Rebuilds an EventParcel from a SafeParcel-format Parcel. The header gives the end position, and
 * each field header's id selects which of the seven local values it fills. Fields that never
 * appear keep their defaults of 0, false or null. Unknown ids are skipped, so the reader tolerates
 * extra fields.
 */
package app.measurement.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads an {@link EventParcel} in the field order its writeToParcel uses. */
public final class EventParcelCreator implements Parcelable.Creator<EventParcel> {
    @Override
    public EventParcel createFromParcel(Parcel parcel) {
        // Returns the data position where this object ends; the loop reads fields until it reaches
        // that position.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        long timestamp = 0;
        long count = 0;
        boolean enabled = false;
        String name = null;
        String origin = null;
        String eventName = null;
        Bundle extras = null;
        while (parcel.dataPosition() < end) {
            // Each header encodes a field id together with the size the typed read methods use.
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1: timestamp = SafeParcelReader.readLong(parcel, header); break;
                case 2: count = SafeParcelReader.readLong(parcel, header); break;
                case 3: enabled = SafeParcelReader.readBoolean(parcel, header); break;
                case 4: name = SafeParcelReader.createString(parcel, header); break;
                case 5: origin = SafeParcelReader.createString(parcel, header); break;
                case 6: eventName = SafeParcelReader.createString(parcel, header); break;
                case 7: extras = SafeParcelReader.createBundle(parcel, header); break;
                // Skipping by the header's size keeps the position aligned for the next field.
                default: SafeParcelReader.skipUnknownField(parcel, header); break;
            }
        }
        // Confirms that reading stopped exactly at the recorded end; otherwise the
        // SafeParcelReader call throws.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new EventParcel(timestamp, count, enabled, name, origin, eventName, extras);
    }

    @Override
    public EventParcel[] newArray(int size) {
        // Returns an array of nulls of the requested length, as Parcelable.Creator requires.
        return new EventParcel[size];
    }
}
