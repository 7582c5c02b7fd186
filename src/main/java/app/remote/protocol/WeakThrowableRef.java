/*
 * Weak map key that compares by referent identity and caches the identity hash at construction, so
 * hashCode stays the same after the throwable is collected and the queued reference can still find
 * and remove its entry.
 */
package app.remote.protocol;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class WeakThrowableRef extends WeakReference<Throwable>
{
    public final int hash;
    
    public WeakThrowableRef(final Throwable t, final ReferenceQueue<Throwable> referenceQueue) {
        super(t, referenceQueue);
        this.hash = System.identityHashCode(t);
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (o == null || o.getClass() != WeakThrowableRef.class) {
            return false;
        }
        if (this == o) {
            return true;
        }
        final WeakThrowableRef weakThrowableRef = (WeakThrowableRef)o;
        return this.hash == weakThrowableRef.hash && this.get() == weakThrowableRef.get();
    }
    
    @Override
    public final int hashCode() {
        return this.hash;
    }
}
