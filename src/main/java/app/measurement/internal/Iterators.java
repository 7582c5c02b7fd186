/*
 * Holds shared empty-iterator and empty-iterable instances so callers can reuse them.
 */
package app.measurement.internal;

import java.util.Iterator;

public final class Iterators {

    public static final Iterator<Object> EMPTY_ITR = new EmptyIterator();

    public static final Iterable<Object> EMPTY_ITERABLE = new EmptyIterable();

}
