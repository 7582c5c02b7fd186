/*
 * An Iterable whose every iterator is the shared empty iterator, so it yields nothing.
 */
package app.measurement.internal;

import java.util.Iterator;

public final class SharedIterable implements Iterable<Object>{
    @Override
    public final Iterator<Object> iterator(){
        return Iterators.EMPTY_ITR;
    }
}
