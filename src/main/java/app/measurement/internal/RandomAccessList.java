package app.measurement.internal;

import java.util.List;
import java.util.RandomAccess;

/**
 * List that is also marked RandomAccess and adds sublist, modifiability and trimming operations.
 */
public interface RandomAccessList<E> extends List<E>, RandomAccess {
    RandomAccessList<E> getSublist(int i);

    boolean isModifiable();

    void trimToSize();
};
