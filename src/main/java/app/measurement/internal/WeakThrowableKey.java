package app.measurement.internal;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/** A weak map key for a throwable: equal keys refer to the same throwable. */
public final class WeakThrowableKey extends WeakReference<Throwable> {
    private final int hash;

    public WeakThrowableKey(Throwable referent, ReferenceQueue<Throwable> queue) {
        super(referent, queue);
        this.hash = System.identityHashCode(referent);
    }

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        return other != null && other.getClass() == getClass() && get() == ((WeakThrowableKey) other).get();
    }
}
