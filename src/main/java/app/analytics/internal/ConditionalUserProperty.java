/*
 * Parcelable value object for a conditional user property: a required name with origin, value,
 * trigger, timeout, time-to-live, expiry and event settings plus several flags. It can be built
 * through a validating constructor or a plain one whose parameter order follows the parcel field
 * ids. writeToParcel encodes each field under its numeric id inside a single object header.
 */
package app.analytics.internal;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.account.aidl.parcel.ParcelableBase;

import support.checks.AppUtils;

import java.util.List;

public final class ConditionalUserProperty extends ParcelableBase {
    /**
     * Factory the Parcelable machinery uses to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<ConditionalUserProperty> CREATOR
            = new AdInfoCreator();

    public final String name;
    public final String origin;
    public final String value;
    public final long creationTimestamp;
    public final String triggerName;
    public final long triggerTimeout;
    public final long timeToLive;
    public final String triggerEventName;
    public final boolean active;
    public final boolean enabled;
    public final String timedOutEventName;
    public final long triggerEventTimestamp;
    public final long expiredEventTime;
    public final int priority;
    public final boolean visible;
    public final boolean flagged;
    public final boolean isDefault;
    public final String expiredEventName;
    /**
     * Boxed so it can be null, which writeToParcel handles by writing no field for it.
     */
    public final Boolean hasInitialValue;
    public final long triggerEventParams;
    public final List<String> triggerEventArgs;
    public final String expiredEventArgs;
    public final String timedOutEventArgs;

    public ConditionalUserProperty(
            String name,
            String origin,
            String value,
            long creationTimestamp,
            String triggerName,
            long triggerTimeout,
            long timeToLive,
            String triggerEventName,
            boolean active,
            boolean enabled,
            String timedOutEventName,
            long triggerEventTimestamp,
            long expiredEventTime,
            int priority,
            boolean visible,
            boolean flagged,
            boolean isDefault,
            String expiredEventName,
            Boolean hasInitialValue,
            long triggerEventParams,
            List<String> triggerEventArgs,
            String expiredEventArgs,
            String timedOutEventArgs) {
        // The name is checked with checkNotEmpty before any field is assigned; this constructor is
        // the only one that checks it.
        AppUtils.checkNotEmpty(name);
        this.name = name;
        // TextUtils.isEmpty is true for both null and "", so either becomes a null origin; for
        // example origin "" is stored as null.
        this.origin = TextUtils.isEmpty(origin) ? null : origin;
        this.value = value;
        this.creationTimestamp = creationTimestamp;
        this.triggerName = triggerName;
        this.triggerTimeout = triggerTimeout;
        this.timeToLive = timeToLive;
        this.triggerEventName = triggerEventName;
        this.active = active;
        this.enabled = enabled;
        this.timedOutEventName = timedOutEventName;
        this.triggerEventTimestamp = triggerEventTimestamp;
        this.expiredEventTime = expiredEventTime;
        this.priority = priority;
        this.visible = visible;
        this.flagged = flagged;
        this.isDefault = isDefault;
        this.expiredEventName = expiredEventName;
        this.hasInitialValue = hasInitialValue;
        this.triggerEventParams = triggerEventParams;
        this.triggerEventArgs = triggerEventArgs;
        this.expiredEventArgs = expiredEventArgs;
        this.timedOutEventArgs = timedOutEventArgs;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The returned position marks the outer object header, which finishObjectHeader closes at
        // the end, so every field write must fall between those two calls.
        int operationId = AppUtils.beginObjectHeader(out);
        // Fields go out in ascending id order. creationTimestamp is written as id 11 even though
        // it is the fourth argument of the first constructor.
        AppUtils.writeString(out, 2, this.name, false);
        AppUtils.writeString(out, 3, this.origin, false);
        AppUtils.writeString(out, 4, this.value, false);
        AppUtils.writeString(out, 5, this.triggerName, false);
        AppUtils.writeLong(out, 6, this.triggerTimeout);
        AppUtils.writeLong(out, 7, this.timeToLive);
        AppUtils.writeString(out, 8, this.triggerEventName, false);
        AppUtils.writeBoolean(out, 9, this.active);
        AppUtils.writeBoolean(out, 10, this.enabled);
        AppUtils.writeLong(out, 11, this.creationTimestamp);
        AppUtils.writeString(out, 12, this.timedOutEventName, false);
        AppUtils.writeLong(out, 13, this.triggerEventTimestamp);
        AppUtils.writeLong(out, 14, this.expiredEventTime);
        AppUtils.writeInt(out, 15, this.priority);
        AppUtils.writeBoolean(out, 16, this.visible);
        AppUtils.writeBoolean(out, 17, this.flagged);
        AppUtils.writeBoolean(out, 18, this.isDefault);
        AppUtils.writeString(out, 19, this.expiredEventName, false);
        // There is no helper call for the nullable Boolean. A header with id 21 and length 4 is
        // written by hand, followed by 1 or 0 as an int, and a null value writes nothing for id
        // 21.
        if (this.hasInitialValue != null) {
            AppUtils.writeHeader(out, 21, 4);
            out.writeInt(this.hasInitialValue.booleanValue() ? 1 : 0);
        }
        AppUtils.writeLong(out, 22, this.triggerEventParams);
        List<String> list = this.triggerEventArgs;
        if (list != null) {
            // The string list has a variable length, so its header is opened first, the strings
            // are written, and the returned offset is passed to finishObjectHeader to close that
            // field. A null list writes nothing for id 23.
            int offset = AppUtils.beginVariableHeader(out, 23);

            out.writeStringList(list);
            AppUtils.finishObjectHeader(out, offset);
        }

        AppUtils.writeString(out, 24, this.expiredEventArgs, false);
        AppUtils.writeString(out, 25, this.timedOutEventArgs, false);
        // Closes the outer header opened at the start, after the last field has been written.
        AppUtils.finishObjectHeader(out, operationId);
    }

    /**
     * Assigns every field as given, with no name check and no origin normalization, so an empty
     * origin stays empty here. Its parameters run in parcel id order, with creationTimestamp after
     * enabled.
     */
    public ConditionalUserProperty(
            String name,
            String origin,
            String value,
            String triggerName,
            long triggerTimeout,
            long timeToLive,
            String triggerEventName,
            boolean active,
            boolean enabled,
            long creationTimestamp,
            String timedOutEventName,
            long triggerEventTimestamp,
            long expiredEventTime,
            int priority,
            boolean visible,
            boolean flagged,
            boolean isDefault,
            String expiredEventName,
            Boolean hasInitialValue,
            long triggerEventParams,
            List<String> triggerEventArgs,
            String expiredEventArgs,
            String timedOutEventArgs) {
        this.name = name;
        this.origin = origin;
        this.value = value;
        this.creationTimestamp = creationTimestamp;
        this.triggerName = triggerName;
        this.triggerTimeout = triggerTimeout;
        this.timeToLive = timeToLive;
        this.triggerEventName = triggerEventName;
        this.active = active;
        this.enabled = enabled;
        this.timedOutEventName = timedOutEventName;
        this.triggerEventTimestamp = triggerEventTimestamp;
        this.expiredEventTime = expiredEventTime;
        this.priority = priority;
        this.visible = visible;
        this.flagged = flagged;
        this.isDefault = isDefault;
        this.expiredEventName = expiredEventName;
        this.hasInitialValue = hasInitialValue;
        this.triggerEventParams = triggerEventParams;
        this.triggerEventArgs = triggerEventArgs;
        this.expiredEventArgs = expiredEventArgs;
        this.timedOutEventArgs = timedOutEventArgs;
    }
}
