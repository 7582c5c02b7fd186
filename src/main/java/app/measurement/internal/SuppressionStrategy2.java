/*
 * Records the suppressed throwables of a thrown one in a map keyed by references that are
 * registered with a reference queue. Each addSuppressed drains that queue to drop enqueued keys,
 * then finds or creates the list for thrown and appends to it. New lists are stored with
 * putIfAbsent, so concurrent callers on the same throwable share one list.
 */
package app.measurement.internal;

import java.lang.ref.Reference;
import java.util.List;
import java.util.Vector;

/**
 * This suppression strategy maintains a weak-identity-keyed table of suppressed
 * exception lists.
 */
public final class SuppressionStrategy2 extends SuppressionStrategy
{
	public final ThrowableReferenceCache identityMap = new ThrowableReferenceCache();

	public SuppressionStrategy2()
	{
	}

	@Override
	public void addSuppressed(final Throwable thrown, final Throwable suppressed)
	{
		// The self check runs first, so addSuppressed(null, null) throws IllegalArgumentException,
		// not NullPointerException.
		if (suppressed == thrown)
		{
			throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
		}
		if (suppressed == null)
		{
			throw new NullPointerException("The suppressed exception cannot be null.");
		}
		final ThrowableReferenceCache cache = identityMap;
		Reference<? extends Throwable> refQueueHead = cache.referenceQueue.poll();
		while (refQueueHead != null)
		{
			// Each polled reference is a stored key that the collector has enqueued, and removing
			// it drops that key's list.
			cache.exceptionsMap.remove(refQueueHead);
			refQueueHead = cache.referenceQueue.poll();
		}
		// The lookup key gets a null queue; only keys actually stored are registered with
		// referenceQueue.
		List<Throwable> suppressedExceptionsForThrowable = cache.exceptionsMap.get(new WeakThrowableKey(thrown, null));
		if (suppressedExceptionsForThrowable == null)
		{
			// Vector synchronizes add, so concurrent appends to the same list do not interleave;
			// it starts with room for 2.
			suppressedExceptionsForThrowable = new Vector<>(2);
			final List<Throwable> siblingListForThrowable = cache.exceptionsMap.putIfAbsent(new WeakThrowableKey(thrown, cache.referenceQueue),
					suppressedExceptionsForThrowable);
			// A non-null result means another caller stored a list first; this call appends to
			// that list so no suppressed throwable is lost.
			if (siblingListForThrowable != null)
			{
				suppressedExceptionsForThrowable = siblingListForThrowable;
			}
		}
		suppressedExceptionsForThrowable.add(suppressed);
	}

}
