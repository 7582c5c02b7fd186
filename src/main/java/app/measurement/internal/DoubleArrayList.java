/*
 * A growable list of primitive doubles that boxes values only at the List boundary. data holds the
 * elements in positions below size, with spare capacity after them; every mutator calls
 * ensureMutable before touching data, and add at an index, addAll, remove and removeRange also
 * bump modCount. addAll takes a direct array-copy path when given another DoubleArrayList, and
 * equals and hashCode work on raw bit patterns.
 */
package app.measurement.internal;

import com.google.protobuf.Internal;

import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.RandomAccess;
import util.text.TextBuilders;

public final class DoubleArrayList extends AppMeasurement implements RandomAccessList, EmptyMarker, RandomAccess {
    public double[] data;
    public int size;

    public DoubleArrayList() {
        this(new double[10], 0);
    }

    static {
        new DoubleArrayList(new double[0], 0).mutable = false;
    }

    @Override
    public final void add(int v, Object obj) {
        // A null or non-Double argument fails on this unboxing cast before any other check.
        double value = (Double) obj;
        ensureMutable();
        // v may equal size, which appends at the end.
        if (v < 0 || v > this.size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(v));
        }

        if (this.size < this.data.length) {
            System.arraycopy(this.data, v, this.data, v + 1, this.size - v);
        } else {
            // Growth is half again plus one: a full list of 10 moves to capacity 16, and one of 0
            // moves to 1.
            double[] newData = new double[((this.size * 3) / 2) + 1];
            // The copy is split around v so the gap for the new element is opened in the same
            // pass.
            System.arraycopy(this.data, 0, newData, 0, v);
            System.arraycopy(this.data, v, newData, v + 1, this.size - v);
            this.data = newData;
        }

        this.data[v] = value;
        this.size++;
        this.modCount++;
    }

    @Override
    public final boolean addAll(Collection c) {
        ensureMutable();
        Objects.requireNonNull(c);
        if (!(c instanceof DoubleArrayList)) return super.addAll(c);

        DoubleArrayList other = (DoubleArrayList) c;
        int otherSize = other.size;
        // An empty source changes nothing, returns false and leaves modCount alone.
        if (otherSize == 0) return false;

        int newSize = this.size + otherSize;
        // The check uses subtraction, so a wrapped sum is never used; a total past
        // Integer.MAX_VALUE is reported as OutOfMemoryError.
        if (Integer.MAX_VALUE - this.size < otherSize) throw new OutOfMemoryError();
        if (newSize > this.data.length) {
            // Unlike single adds, this grows to exactly the needed length with no spare room.
            this.data = Arrays.copyOf(this.data, newSize);
        }

        System.arraycopy(other.data, 0, this.data, this.size, other.size);
        this.size = newSize;
        this.modCount++;
        return true;
    }

    @Override
    public final RandomAccessList getSublist(int v) {
        // v is the capacity of the copy, not an index, and must be at least size: size 3 and v 10
        // give a new list with the same three values and room for seven more.
        if (v < this.size) {
            throw new IllegalArgumentException();
        }
        return new DoubleArrayList(Arrays.copyOf(this.data, v), this.size);
    }

    @Override
    public final boolean contains(Object obj) {
        return this.indexOf(obj) != -1;
    }

    public final void append(double value) {
        ensureMutable();
        if (this.size == this.data.length) {
            double[] newData = new double[((this.size * 3) / 2) + 1];
            System.arraycopy(this.data, 0, newData, 0, this.size);
            this.data = newData;
        }
        this.data[this.size++] = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof DoubleArrayList)) return super.equals(obj);

        DoubleArrayList other = (DoubleArrayList) obj;
        if (this.size != other.size) return false;

        double[] data = other.data;
        for (int i = 0; i < this.size; i++) {
            // Comparing bit patterns makes NaN equal to NaN and 0.0 differ from -0.0, matching how
            // hashCode treats values.
            if (Double.doubleToLongBits(this.data[i]) != Double.doubleToLongBits(data[i])) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final Object get(int index) {
        checkIndex(index);
        return this.data[index];
    }

    @Override
    public final int hashCode() {
        int result = 1;
        for (int i = 0; i < this.size; i++) {
            // Same 31-multiplier scheme as List.hashCode, applied to each element's bit pattern,
            // so lists equal under equals hash alike.
            result = result * 31 + Internal.hashLong(Double.doubleToLongBits(this.data[i]));
        }
        return result;
    }

    @Override
    public final int indexOf(Object index) {
        if (!(index instanceof Double)) return -1;
        double ref = (Double) index;
        for (int i = 0; i < this.size; i++) {
            // Plain == is used here, so indexOf and contains never match NaN and treat 0.0 and
            // -0.0 as the same.
            if (this.data[i] == ref) return i;
        }
        return -1;
    }

    @Override
    public final Object remove(int index) {
        ensureMutable();
        checkIndex(index);

        double value = this.data[index];
        // Removing the last element needs no shift.
        if (index < this.size - 1) {
            System.arraycopy(this.data, index + 1, this.data, index, (this.size - index) - 1);
        }

        this.size--;
        this.modCount++;
        return value;
    }

    @Override
    public final void removeRange(int start, int end) {
        ensureMutable();
        if (end < start) throw new IndexOutOfBoundsException("toIndex < fromIndex");
        // Moves the tail down over the gap: size 8, start 2 and end 5 copy three values from index
        // 5 to index 2 and leave size 5.
        System.arraycopy(this.data, end, this.data, start, this.size - end);
        this.size -= (end - start);
        this.modCount++;
    }

    @Override
    public final Object set(int index, Object obj) {
        double value = (Double) obj;
        ensureMutable();
        checkIndex(index);
        // Returns the replaced value; size and modCount stay as they were.
        double save = this.data[index];
        this.data[index] = value;
        return save;
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final boolean add(Object obj) {
        this.append((Double) obj);
        return true;
    }

    public final void checkIndex(int index) {
        if (index < 0 || index >= this.size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }
    }

    public final String outOfBoundsMessage(int index) {
        return TextBuilders.buildMixed(35, "Index:", index, ", Size:", this.size);
    }

    /**
     * Uses the given array itself as storage without copying; size must not exceed data.length.
     */
    public DoubleArrayList(double[] data, int size) {
        this.data = data;
        this.size = size;
    }
}
