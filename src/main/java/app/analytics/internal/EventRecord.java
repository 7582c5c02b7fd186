/*
 * Immutable record of one event: its name, params, origin and timestamp. writeToParcel writes the
 * four values as fields 2 to 5 inside an AppUtils header. One constructor builds a record from its
 * parts and another clones a record under a new timestamp. toString renders all four values except
 * the timestamp.
 */
package app.analytics.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.account.aidl.parcel.ParcelableBase;

import support.checks.AppUtils;

import util.text.TextBuilders;

public final class EventRecord extends ParcelableBase {
    public static final Parcelable.Creator<EventRecord> CREATOR = new ResultCreator();
    public final String name;
    public final ExtraBundle params;
    public final String origin;
    public final long timestamp;

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int headerPos = AppUtils.beginHeader(out);
        AppUtils.writeString(out, 2, this.name, false);
        AppUtils.writeParcelable(out, 3, this.params, flags, false);
        AppUtils.writeString(out, 4, this.origin, false);
        AppUtils.writeLong(out, 5, this.timestamp);
        AppUtils.endHeader(out, headerPos);
    }

    /**
     * Keeps the name, params and origin of the given record and replaces only the timestamp.
     * params is shared, not copied, so both records point at the same ExtraBundle.
     */
    public EventRecord(EventRecord eventRecord, long timestamp) {
        AppUtils.requireNonNull(eventRecord);
        this.name = eventRecord.name;
        this.params = eventRecord.params;
        this.origin = eventRecord.origin;
        this.timestamp = timestamp;
    }

    public EventRecord(String name, ExtraBundle params, String origin, long timestamp) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestamp = timestamp;
    }

    @Override
    public final String toString() {
        String origin = this.origin;
        String name = this.name;
        String stringConcat = String.valueOf(this.params);
        // The builder's capacity hint combines the origin and name lengths, a fixed 21 and the
        // length of the params text. The result reads origin=<origin>,name=<name>,params=<params>,
        // and a null params prints as null through String.valueOf.
        int lengthHint = TextBuilders.lengthOffset(name, TextBuilders.lengthOffset(origin, 21));
        return TextBuilders.appendBoth(TextBuilders.createBuilder(stringConcat.length() + lengthHint, "origin=", origin,
                ",name=", name), ",params=", stringConcat);
    }
}
