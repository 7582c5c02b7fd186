/*
 * Counts content changes by incrementing ConfigFlag.changeCount on every onChange callback.
 */
package app.measurement.internal;

import android.database.ContentObserver;

public final class ChangeObserver extends ContentObserver {
	public ChangeObserver() {
	    super(null);
	}

    @Override
    public final void onChange(boolean d) {
    	ConfigFlag.changeCount.incrementAndGet();
    }

}
