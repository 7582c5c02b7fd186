package app.common;

import android.os.Binder;

import app.measurement.internal.ByteString;
import app.measurement.internal.MemoizedSupplier;
import app.measurement.internal.MemoizingSupplier;
import app.measurement.internal.ParseState;
import app.measurement.internal.Provider;
import app.measurement.internal.SubArrayByteString;
import app.measurement.internal.UnknownFieldSet;
import app.measurement.internal.ValueSupplier;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Set;

/**
 * Helpers of the measurement copy that no served library offers publicly
 * (Guava's memoize over the copy's Provider, hash smearing, entry checks, a binder-safe lookup,
 * protobuf's array decoders over the copy's ParseState).
 * Public library helpers are called directly by the copy.
 */
public final class AppUtils {
    private AppUtils() {}

    /** Wraps a provider so that its value is computed once; already memoized ones are kept. */
    public static <T> Provider<T> memoize(Provider<T> delegate) {
        if (delegate instanceof MemoizedSupplier || delegate instanceof MemoizingSupplier) {
            return delegate;
        }
        return delegate instanceof Serializable
                ? new MemoizingSupplier<>(delegate) : new MemoizedSupplier<>(delegate);
    }

    /** Spreads a hash code's bits so that power-of-two tables use all of them. */
    public static int smear(int hashCode) {
        return (int) (0x1b873593L * Integer.rotateLeft((int) (hashCode * 0xcc9e2d51L), 15));
    }

    public static boolean equal(Object a, Object b) {
        return com.google.common.base.Objects.equal(a, b);
    }

    /** The smeared hash of a key, 0 for null. */
    public static int hash(Object key) {
        return smear(key == null ? 0 : key.hashCode());
    }

    public static void checkEntryNotNull(Object key, Object value) {
        if (key == null) {
            throw new NullPointerException("null key in entry: null=" + value);
        }
        if (value == null) {
            throw new NullPointerException("null value in entry: " + key + "=null");
        }
    }

    public static Object checkElementNotNull(Object element, int index) {
        if (element == null) {
            throw new NullPointerException("at index " + index);
        }
        return element;
    }

    public static int checkPositionIndex(int index, int size) {
        return com.google.common.base.Preconditions.checkPositionIndex(index, size);
    }

    /** A set's hash code: the sum of its elements' hash codes. */
    public static int setHashCode(Set<?> set) {
        int hash = 0;
        for (Iterator<?> it = set.iterator(); it.hasNext(); ) {
            Object element = it.next();
            hash += element != null ? element.hashCode() : 0;
        }
        return hash;
    }

    /** Runs a content lookup; on a SecurityException it runs again with the app's own identity. */
    public static <V> V runLookup(ValueSupplier<V> lookup) {
        try {
            return lookup.get();
        } catch (SecurityException e) {
            long token = Binder.clearCallingIdentity();
            try {
                return lookup.get();
            } finally {
                Binder.restoreCallingIdentity(token);
            }
        }
    }

    /** Reads a varint at position into state.manifestVersion; returns the next position. */
    public static int parseVarint(byte[] data, int position, ParseState state) {
        int result = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = data[position++];
            if (shift < 32) {
                result |= (b & 0x7F) << shift;
            }
            if (b >= 0) {
                state.manifestVersion = result;
                return position;
            }
        }
    }

    private static int parseVarint64(byte[] data, int position, ParseState state) {
        long result = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = data[position++];
            result |= (long) (b & 0x7F) << shift;
            if (b >= 0) {
                state.phenotypeVersionFlag = result;
                return position;
            }
        }
    }

    /** Reads a length-delimited field into state.appOwnedGmpVersion as a ByteString. */
    public static int readBytes(byte[] data, int position, ParseState state) throws InvalidProtocolBufferException {
        position = parseVarint(data, position, state);
        int length = state.manifestVersion;
        if (length < 0 || length > data.length - position) {
            throw new InvalidProtocolBufferException("While parsing a protocol message, the input ended unexpectedly.");
        }
        state.appOwnedGmpVersion = length == 0 ? ByteString.EMPTY : new SubArrayByteString(data, position, length);
        return position + length;
    }

    /** Skips the field with the given tag; returns the position after it. */
    public static int skipField(int tag, byte[] data, int position, int limit, ParseState state) throws InvalidProtocolBufferException {
        switch (tag & 7) {
            case 0:
                return parseVarint64(data, position, state);
            case 1:
                return position + 8;
            case 2:
                return parseVarint(data, position, state) + state.manifestVersion;
            case 3:
                int end = (tag & ~7) | 4;
                while (position < limit) {
                    position = parseVarint(data, position, state);
                    if (state.manifestVersion == end) {
                        return position;
                    }
                    position = skipField(state.manifestVersion, data, position, limit, state);
                }
                throw new InvalidProtocolBufferException("Failed to parse the message.");
            case 5:
                return position + 4;
            default:
                throw new InvalidProtocolBufferException("Protocol message tag had invalid wire type.");
        }
    }

    /** Reads the field with the given tag into the unknown fields; returns the position after it. */
    public static int parseUnknownField(int tag, byte[] data, int position, int limit, UnknownFieldSet fields, ParseState state)
            throws InvalidProtocolBufferException {
        switch (tag & 7) {
            case 0:
                position = parseVarint64(data, position, state);
                fields.storeField(tag, state.phenotypeVersionFlag);
                return position;
            case 1:
                fields.storeField(tag, readLittleEndian(data, position, 8));
                return position + 8;
            case 2:
                position = readBytes(data, position, state);
                fields.storeField(tag, state.appOwnedGmpVersion);
                return position;
            case 5:
                fields.storeField(tag, (int) readLittleEndian(data, position, 4));
                return position + 4;
            default:
                int start = position;
                position = skipField(tag, data, position, limit, state);
                fields.storeField(tag, new SubArrayByteString(data, start, position - start));
                return position;
        }
    }

    private static long readLittleEndian(byte[] data, int position, int size) {
        long value = 0;
        for (int i = size - 1; i >= 0; i--) {
            value = (value << 8) | (data[position + i] & 0xFFL);
        }
        return value;
    }
}
