/*
 * Forwards to Play services' Preconditions, SafeParcelReader and SafeParcelWriter, and writes a
 * few helpers out in full: defaulting and type-checking bundle entries, storing a value by its
 * runtime type, and writing field headers. Several names forward to one call; for example, three
 * begin methods all reach beginObjectHeader. Writing an object follows one order: begin the object
 * header, write each field under its id, then finish with the position that begin returned so the
 * size is back-filled. Reading mirrors that order: readHeader gives the end position, fields are
 * read by their headers, and finishHeader checks that the end was reached.
 */
package support.checks;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.StringResourceValueReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * The checks and safe-parcel helpers of the analytics copy (app.analytics), under the names its
 * files call; each hands on to Play services' Preconditions, SafeParcelReader or SafeParcelWriter.
 */
public final class AppUtils {
    private AppUtils() {
    }

    public static <T> T checkNotNull(T value) {
        return Preconditions.checkNotNull(value);
    }

    public static <T> T requireNonNull(T value) {
        return Preconditions.checkNotNull(value);
    }

    public static Object validate(Object value) {
        return Preconditions.checkNotNull(value);
    }

    /**
     * Overloads are chosen at compile time: a String argument gets the non-empty check, while any
     * other static type gets only the non-null check, so validate((Object) "") passes but
     * validate("") throws.
     */
    public static String validate(String value) {
        return Preconditions.checkNotEmpty(value);
    }

    public static String checkNotEmpty(String value) {
        return Preconditions.checkNotEmpty(value);
    }

    public static String requireNonEmpty(String value) {
        return Preconditions.checkNotEmpty(value);
    }

    public static void checkArgument(boolean condition) {
        Preconditions.checkArgument(condition);
    }

    /** Reads a string resource of the app by name, e.g. google_app_id. */
    public static String getStringResource(Context context, String name) {
        // The name is resolved among the context's string resources on every call, with nothing
        // cached.
        return new StringResourceValueReader(context).getString(name);
    }

    /**
     * A missing key gets the default; a present value of another type than expected throws.
     */
    public static void putDefault(Bundle bundle, String key, Class<?> type, Object defaultValue) {
        // Bundle.get returns null both for a missing key and for a key mapped to null, so either
        // case gets the default.
        Object value = bundle.get(key);
        if (value == null) {
            // A null default leaves the key absent rather than storing a null.
            if (defaultValue != null) {
                putValue(bundle, key, defaultValue);
            }
        } else if (!type.isInstance(value)) {
            // For example, Long expected but a String stored gives "... expected [java.lang.Long]
            // but was [java.lang.String]".
            throw new IllegalStateException("Invalid conditional user property field type. '" + key
                    + "' expected [" + type.getCanonicalName() + "] but was ["
                    + value.getClass().getCanonicalName() + "]");
        }
    }

    /** Stores a normalized user property value under "value". */
    public static void putValue(Bundle bundle, Object value) {
        putValue(bundle, "value", value);
    }

    public static void putValue(Bundle bundle, String key, Object value) {
        // Long, Double and Bundle keep their types; any other non-null value is stored through
        // toString, so Integer 5 becomes "5" and true becomes "true". A null value writes nothing
        // and leaves any earlier value under the key in place.
        if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof Bundle) {
            bundle.putBundle(key, (Bundle) value);
        } else if (value != null) {
            bundle.putString(key, value.toString());
        }
    }

    public static int readHeader(Parcel parcel) {
        // Returns the end position of the object whose header was just read; pass it to
        // finishHeader or finishReadHeader once the fields are read.
        return SafeParcelReader.validateObjectHeader(parcel);
    }

    public static void finishHeader(Parcel parcel, int end) {
        SafeParcelReader.ensureAtEnd(parcel, end);
    }

    public static void finishReadHeader(Parcel parcel, int end) {
        SafeParcelReader.ensureAtEnd(parcel, end);
    }

    /**
     * Moves past a field whose id the caller does not handle, using the size in its header.
     */
    public static void skipUnknownField(Parcel parcel, int header) {
        SafeParcelReader.skipUnknownField(parcel, header);
    }

    public static int readSize(Parcel parcel, int header) {
        return SafeParcelReader.readSize(parcel, header);
    }

    /**
     * A fixed-size field is checked against the size read from its header; for example, an int
     * field must report 4, or this throws ParseException carrying the parcel.
     */
    public static void checkFieldSize(Parcel parcel, int size, int expected) {
        if (size != expected) {
            throw new SafeParcelReader.ParseException("Expected size " + expected + " got " + size, parcel);
        }
    }

    public static String readString(Parcel parcel, int header) {
        return SafeParcelReader.createString(parcel, header);
    }

    public static long readLong(Parcel parcel, int header) {
        return SafeParcelReader.readLong(parcel, header);
    }

    public static int readInt(Parcel parcel, int header) {
        return SafeParcelReader.readInt(parcel, header);
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        return SafeParcelReader.readBoolean(parcel, header);
    }

    public static Bundle readBundle(Parcel parcel, int header) {
        return SafeParcelReader.createBundle(parcel, header);
    }

    public static <T extends Parcelable> T readParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return SafeParcelReader.createParcelable(parcel, header, creator);
    }

    public static int beginHeader(Parcel parcel) {
        return SafeParcelWriter.beginObjectHeader(parcel);
    }

    public static int beginObjectHeader(Parcel parcel) {
        return SafeParcelWriter.beginObjectHeader(parcel);
    }

    public static int beginWriteHeader(Parcel parcel) {
        return SafeParcelWriter.beginObjectHeader(parcel);
    }

    /** Starts a field whose size is written when it is finished (finishObjectHeader). */
    public static int beginVariableHeader(Parcel parcel, int id) {
        // All high 16 bits set mark the long form, where the size sits in the next int. The 0
        // written here is a placeholder, and the returned position, just after it, is what the
        // finish call uses to back-fill the byte count.
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void endHeader(Parcel parcel, int start) {
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public static void endWriteHeader(Parcel parcel, int start) {
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public static void finishObjectHeader(Parcel parcel, int start) {
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    /** Writes a field header of a known size, in the short form when the size fits. */
    public static void writeHeader(Parcel parcel, int id, int size) {
        // The short form packs the size into the high 16 bits and the id into the low 16 (id 2,
        // size 8 gives 0x00080002). A size of 0xFFFF or more would read as the long-form marker,
        // so it gets the marker plus a separate size int.
        if (size >= 0xFFFF) {
            parcel.writeInt(0xFFFF0000 | id);
            parcel.writeInt(size);
        } else {
            parcel.writeInt((size << 16) | id);
        }
    }

    public static void writeFieldHeader(Parcel parcel, int id, int size) {
        writeHeader(parcel, id, size);
    }

    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        SafeParcelWriter.writeString(parcel, id, value, writeNull);
    }

    public static void writeLong(Parcel parcel, int id, long value) {
        SafeParcelWriter.writeLong(parcel, id, value);
    }

    public static void writeInt(Parcel parcel, int id, int value) {
        SafeParcelWriter.writeInt(parcel, id, value);
    }

    public static void writeBoolean(Parcel parcel, int id, boolean value) {
        SafeParcelWriter.writeBoolean(parcel, id, value);
    }

    public static void writeBundle(Parcel parcel, int id, Bundle value, boolean writeNull) {
        SafeParcelWriter.writeBundle(parcel, id, value, writeNull);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        SafeParcelWriter.writeParcelable(parcel, id, value, flags, writeNull);
    }
}
