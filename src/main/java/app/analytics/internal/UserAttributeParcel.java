/*
 * Parcelable user attribute with a name, timestamp and origin, plus a value held in one of a Long,
 * Double or String slot. The value constructor picks the slot by runtime type and rejects other
 * types. The full constructor takes a version and, for version 1, moves a float into the double
 * slot. writeToParcel emits numbered fields and omits the numeric ones when null.
 */
package app.analytics.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.account.aidl.parcel.ParcelableBase;
import support.checks.AppUtils;

public final class UserAttributeParcel extends ParcelableBase {
    public static final Parcelable.Creator<UserAttributeParcel> CREATOR = new UserAttributeParcelCreator();
  public final int version;
    public final String name;
    public final long timestamp;
    public final String stringValue;
    public final String origin;
    public final Long longValue;
    public final Double doubleValue;

  /**
   * Uses the event's appId as the attribute name; the event's own name is not carried over.
   */
  public UserAttributeParcel(EventParams2 value2) {
    this(value2.appId, value2.timestamp, value2.value, value2.origin);
  }

  /**
   * Returns the populated slot, checking Long, then Double, then String. Returns null when none is
   * set.
   */
  public final Object getValue() {
    if (longValue != null) {
      return longValue;
    }
    if (doubleValue != null) {
      return doubleValue;
    }
    if (stringValue != null) {
      return stringValue;
    }
    return null;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // Writes field ids 1, 2, 3, 4, 6, 7 and 8, and never field 5. Fields 4 and 8 get explicit
    // headers only when set, so a reader sees a null number as absent rather than zero.
    int i = AppUtils.beginWriteHeader(dest);
    AppUtils.writeInt(dest, 1, version);
    AppUtils.writeString(dest, 2, name, false);
    AppUtils.writeLong(dest, 3, timestamp);
    if (longValue != null) {
      AppUtils.writeFieldHeader(dest, 4, 8);
      dest.writeLong(longValue);
    }
    AppUtils.writeString(dest, 6, stringValue, false);
    AppUtils.writeString(dest, 7, origin, false);
    if (doubleValue != null) {
      AppUtils.writeFieldHeader(dest, 8, 8);
      dest.writeDouble(doubleValue);
    }
    AppUtils.endWriteHeader(dest, i);
  }

  /**
   * New attributes are always version 2, and a null value leaves all three slots null. Only Long,
   * String and Double are accepted, so an Integer or Float throws.
   */
  public UserAttributeParcel(String name, long timestamp, Object value, String origin) {
    AppUtils.checkNotEmpty(name);
    version = 2;
    this.name = name;
    this.timestamp = timestamp;
    this.origin = origin;
    if (value == null) {
      longValue = null;
      doubleValue = null;
      stringValue = null;
    } else if (value instanceof Long) {
      longValue = (Long)value;
      doubleValue = null;
      stringValue = null;
    } else if (value instanceof String) {
      longValue = null;
      doubleValue = null;
      stringValue = (String)value;
    } else if (value instanceof Double) {
      longValue = null;
      doubleValue = (Double)value;
      stringValue = null;
    } else {
      throw new IllegalArgumentException("User attribute given of un-supported type");
    }
  }

  public UserAttributeParcel(int version, String name, long timestamp, Long longValue, Float floatValue, String stringValue, String origin, Double doubleValue) {
    this.version = version;
    this.name = name;
    this.timestamp = timestamp;
    this.longValue = longValue;
    // For version 1, the float argument is widened into doubleValue and the double argument is
    // ignored. For any other version, the float argument is ignored.
    if (version == 1) {
      this.doubleValue = floatValue != null ? (double)floatValue.floatValue() : null;
    } else {
      this.doubleValue = doubleValue;
    }
    this.stringValue = stringValue;
    this.origin = origin;
  }
}
