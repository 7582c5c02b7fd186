package app.measurement.internal;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.Arrays;

/**
 * Holds (tag, value) pairs in protobuf wire format and can write them out or compute their
 * serialized size.
 */
public final class UnknownFieldSet {

    /** Writes a single field with the given tag and value to the output. */
    public static void mergeFrom(
            int tag, Object value,Tagged input) {
        // The low three bits hold the wire type and the rest the field number, so tag 0x1A is
        // field 3, wire type 2.
        int number = tag >>> 3;
        switch (tag & 0x7) {
            case 0:
                ((ProtoWriterAdapter) input).writeInt64(number, (Long) value);
                break;
            case 1:
                ((ProtoWriterAdapter) input).writeFixed64(number, (Long) value);
                break;
            case 2:
                ProtoWriterAdapter subOutput = (ProtoWriterAdapter) input;
                subOutput.writeBytes(number, (ByteString) value);
                break;
            case 3:
                ProtoWriterAdapter subOutput2 = (ProtoWriterAdapter) input;
                CodedOutput output = (CodedOutput) subOutput2.output;
                // The field number moves back into tag position with zero type bits, so the group
                // markers can be OR-ed in.
                int groupTag = number << 3;
                // start-group tag, the nested fields, then the end-group tag
                output.writeUInt32NoTag(groupTag | 3);
                ((UnknownFieldSet) value).writeTo(input);
                ((CodedOutput) subOutput2.output).writeUInt32NoTag(groupTag | 4);
                break;
            case  5:
                ((ProtoWriterAdapter) input).writeFixed32(number, (Integer) value);
                break;
            // Wire types 4, 6 and 7 have no stored form here and are rejected.
            default:
                throw new RuntimeException(new InvalidProtocolBufferException("Protocol message tag had invalid wire type."));
        }
    }

    /**
     * Shared immutable empty set; storeField on it throws before touching the zero-length arrays.
     */
    public static final UnknownFieldSet EMPTY =
            new UnknownFieldSet(0, new int[0], new Object[0], false /* mutable */);

    /** Returns a new, empty, mutable set. */
    public static UnknownFieldSet newInstance() {
        // Starts mutable with room for 8 fields before the first growth.
        return new UnknownFieldSet(
                0,
                new int[8],
                new Object[8],
                /* mutable= */ true);
    }

    // Rep(resentation)
    public int count;
    /**
     * Parallel arrays where tags[i] pairs with values[i]; only the first count slots hold data.
     */
    public int[] tags;
    public Object[] values;
    /**
     * Whether new fields may still be added. If not, {@link #storeField} throws an
     * {@link UnsupportedOperationException}.
     */
    public boolean mutable;

    public UnknownFieldSet() {
        this(0, new int[8], new Object[8], true);
    }

    public UnknownFieldSet(
            int count,
            int[] tags,
            Object[] objects,
            boolean mutable) {
        this.count = count;
        this.tags = tags;
        this.values = objects;
        this.mutable = mutable;
    }

    /** A memoized serialized size, -1 means not memoized. */
    public int memoizedSerializedSize = -1;

    /**
     * Writes every stored field to the specified output.
     *
     * @param output the output to receive the bytes
     */
    public void writeTo(Tagged output){
        // An empty set returns before the cast, so it writes nothing to any output.
        if (count == 0) {
            return;
        }
        ProtoWriterAdapter writer =(ProtoWriterAdapter)output;
        // A null output raises NullPointerException, but only when the set is non-empty.
        if (writer == null) {
            throw null;
        }

        for (int i = 0; i < count; i++) {
            int tag = tags[i];
            Object value = values[i];
            mergeFrom(tag, value, output);
        }
    }

    /**
     * Gets the serialized size of this set in protobuf wire format.
     */
    public int getSerializedSize() {
        // The result is cached after the first pass, and nested groups cache their own sizes too.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;

        for (int i = 0; i < count; i++) {
            int tag = tags[i];
            Object value = values[i];
            int number = tag >>> 3;
            switch (tag & 0x7) {
                case 0:
                    size += CodedOutput.computeUInt64Size(number, (Long) value);
                    break;
                case 1:
                    ((Long) value).longValue();
                    size += CodedOutput.computeFixed64Size(number);
                    break;
                case 2:
                    size += CodedOutput.computeBytesSize(number, (ByteString) value);
                    break;
                case 3:
                    // The field-number term is doubled for the start and end tags a group writes,
                    // plus the nested size.
                    size += (CodedOutput.computeTagSize(number) << 1) + ((UnknownFieldSet) value).getSerializedSize();
                    break;
                case 5:
                    ((Integer) value).intValue();
                    size += CodedOutput.computeFixed32Size(number);
                    break;
                default:
                    throw new IllegalStateException(new InvalidProtocolBufferException("Protocol message tag had invalid wire type."));
            }
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Appends the given (tag, value) pair, growing the storage when it is full.
     *
     * @param tag The field tag, including its wire type.
     * @param value the value to store for the field.
     */
    public void storeField(int tag, Object value) {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
        // Storage grows only when every slot is used.
        if (count == tags.length) {
            // Grows by 8 when under 4, otherwise by half, so count 8 becomes 12 and 12 becomes 18.
            int increment = count < 4 ? 8 : count >> 1;
            int newLength = count + increment;
            tags = Arrays.copyOf(tags, newLength);
            values = Arrays.copyOf(values, newLength);
        }
        tags[count] = tag;
        values[count] = value;
        count++;
    }

    /**
     * Determine if two UnknownFieldSets have the same fields in them, by field tag.
     * @return {@code true} iff the given object is an {@code UnknownFieldSet}
     *     with the exact same fields (including order) as this set.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        if (!(object instanceof UnknownFieldSet)) {
            return false;
        }
        UnknownFieldSet other = (UnknownFieldSet) object;

        // Only the first count slots are compared, so spare capacity never affects equality.
        int count = this.count;
        if (count != other.count) {
            return false;
        }

        int[] tags = this.tags;
        int[] otherTags = other.tags;
        for (int i = 0; i < count; i++) {
            if (tags[i] != otherTags[i]) {
                return false;
            }
        }

        Object[] objects = this.values;
        Object[] otherObjects = other.values;
        for (int i = 0, size = this.count; i < size; i++) {
            // Values use equals in order; a null stored value makes this throw.
            if (!objects[i].equals(otherObjects[i])) {
                return false;
            }
        }
        return true;
    }

    /** @return A hash code value for this {@code UnknownFieldSet}. */
    @Override
    public int hashCode() {
        int count = this.count;
        // Mixes count, tags and values in order, as equals compares them. An empty set hashes to
        // 506991.
        int hashCode = (527 + count) * 31;
        int[] tags = this.tags;
        int tagsHash = 17;
        for (int i = 0; i < count; i++) {
            tagsHash = tagsHash * 31 + tags[i];
        }
        hashCode = (hashCode + tagsHash) * 31;
        Object[] objects = this.values;
        int valuesHash = 17;
        for (int i = 0, size = this.count; i < size; i++) {
            valuesHash = valuesHash * 31 + objects[i].hashCode();
        }
        return hashCode + valuesHash;
    }
}
