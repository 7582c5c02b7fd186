package app.remote.protocol;

import android.os.IBinder;

/**
 * Turns the binder a bound service hands back into its interface.
 */
public interface ServiceFactory<T> {
    T create(IBinder binder);
}
