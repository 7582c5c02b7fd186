/*
 * Carries one conditional property across a Parcel: a named value with its origin and creation
 * time, an active flag, the name and record of the event that triggers it, a trigger timeout with
 * a record for when it times out, and a time to live with a record for when it expires.
 * writeToParcel writes these as numbered fields between a header that AppUtils opens and closes,
 * and CREATOR is the reader Android's Parcelable machinery uses to rebuild instances. One
 * constructor takes each value and the other copies another instance.
 */
package app.analytics.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.account.aidl.parcel.ParcelableBase;

import support.checks.AppUtils;

public final class ConditionalProperty extends ParcelableBase {
    /**
     * Android looks up this static CREATOR by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ConditionalProperty> CREATOR = new UploadResultCreator();
    public boolean active;
    public long creationTimestamp;
    public EventRecord expiredEvent;
    public String name;
    public String origin;
    public long timeToLive;
    public EventRecord timedOutEvent;
    public EventRecord triggerEvent;
    public String triggerEventName;
    public long triggerTimeout;
    public UserAttributeParcel value;

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The header position is kept so endHeader can close the block after the last field. Field
        // numbers run from 2 to 12 in the order below, not in the order the fields are declared.
        int headerPos = AppUtils.beginHeader(out);
        AppUtils.writeString(out, 2, this.name, false);
        AppUtils.writeString(out, 3, this.origin, false);
        AppUtils.writeParcelable(out, 4, this.value, flags, false);
        AppUtils.writeLong(out, 5, this.creationTimestamp);
        AppUtils.writeBoolean(out, 6, this.active);
        AppUtils.writeString(out, 7, this.triggerEventName, false);
        AppUtils.writeParcelable(out, 8, this.triggerEvent, flags, false);
        AppUtils.writeLong(out, 9, this.triggerTimeout);
        AppUtils.writeParcelable(out, 10, this.timedOutEvent, flags, false);
        AppUtils.writeLong(out, 11, this.timeToLive);
        AppUtils.writeParcelable(out, 12, this.expiredEvent, flags, false);
        AppUtils.endHeader(out, headerPos);
    }

    /**
     * Parameters come in the same order as their field numbers in writeToParcel, from name (2) to
     * expiredEvent (12).
     */
    public ConditionalProperty(String name, String origin, UserAttributeParcel value, long creationTimestamp, boolean active, String triggerEventName, EventRecord triggerEvent, long triggerTimeout, EventRecord timedOutEvent, long timeToLive, EventRecord expiredEvent) {
        this.name = name;
        this.origin = origin;
        this.value = value;
        this.creationTimestamp = creationTimestamp;
        this.active = active;
        this.triggerEventName = triggerEventName;
        this.triggerEvent = triggerEvent;
        this.triggerTimeout = triggerTimeout;
        this.timedOutEvent = timedOutEvent;
        this.timeToLive = timeToLive;
        this.expiredEvent = expiredEvent;
    }

    /**
     * Each field is copied by assignment, so the new instance shares the same value and event
     * record objects with the source, and only the primitives are independent.
     */
    public ConditionalProperty(ConditionalProperty conditionalProperty) {
        AppUtils.requireNonNull(conditionalProperty);
        this.name = conditionalProperty.name;
        this.origin = conditionalProperty.origin;
        this.value = conditionalProperty.value;
        this.creationTimestamp = conditionalProperty.creationTimestamp;
        this.active = conditionalProperty.active;
        this.triggerEventName = conditionalProperty.triggerEventName;
        this.triggerEvent = conditionalProperty.triggerEvent;
        this.triggerTimeout = conditionalProperty.triggerTimeout;
        this.timedOutEvent = conditionalProperty.timedOutEvent;
        this.timeToLive = conditionalProperty.timeToLive;
        this.expiredEvent = conditionalProperty.expiredEvent;
    }
}
