package app.measurement.internal;

import java.util.AbstractList;
import java.util.Collection;

/**
 * The base of the repeated-field lists, as protobuf's AbstractProtobufList: a list stays
 * modifiable until it is made immutable, after which every change throws.
 */
public abstract class AppMeasurement<E> extends AbstractList<E> implements RandomAccessList<E> {
    public boolean mutable = true;

    @Override
    public boolean isModifiable() {
        return mutable;
    }

    public final void makeImmutable() {
        mutable = false;
    }

    public final void ensureMutable() {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public void trimToSize() {}

    @Override
    public boolean addAll(Collection<? extends E> c) {
        ensureMutable();
        return super.addAll(c);
    }
}
