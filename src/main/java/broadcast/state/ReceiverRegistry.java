/*
 * Base for state trackers fed by system broadcasts. A subclass decodes each Intent in
 * handleBroadcast and pushes the derived state through notifyListeners. The receiver stays
 * registered on the application context only while the listening flag is set or a listener exists,
 * so callers change either one and then call updateRegistration.
 */
package broadcast.state;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.remote.protocol.CallbackName;

import java.util.HashSet;
import java.util.Set;

public abstract class ReceiverRegistry<StateT> {
	public final CallbackName dispatcher;

	public final IntentFilter filter;

	public final Context appContext;

	/**
	 * A HashSet, so adding the same listener twice keeps a single entry.
	 */
	public final Set<StateListener<StateT>> listeners = new HashSet();

	public RegistryReceiver receiver = null;

	public volatile boolean listening = false;

	public abstract void handleBroadcast( Context context, Intent intent );

	public ReceiverRegistry( CallbackName dispatcher, IntentFilter intentFilter, Context context ) {
		this.dispatcher = dispatcher;
		this.filter = intentFilter;
		// Falls back to the given context when getApplicationContext returns null.
		Context applicationContext = context.getApplicationContext();
		if ( applicationContext == null ) {
			applicationContext = context;
		}

		this.appContext = applicationContext;
	}

	/** Registers the receiver while anything listens and unregisters it once nothing does. */
	public final void updateRegistration() {
		// The receiver null checks make register and unregister each happen at most once per
		// cycle.
		if ( ( this.listening || !this.listeners.isEmpty() ) && this.receiver == null ) {
			this.receiver = new RegistryReceiver( this );
			this.appContext.registerReceiver( this.receiver, this.filter );
		}

		if ( !this.listening && this.listeners.isEmpty() && this.receiver != null ) {
			this.appContext.unregisterReceiver( this.receiver );
			this.receiver = null;
		}

	}

	public final synchronized void notifyListeners( StateT state ) {

		// Iterating a copy lets a listener add or remove listeners during its callback without
		// breaking the loop.
		for( StateListener<StateT> listener : new HashSet<>( this.listeners ) ) {
			listener.onStateChanged( state );
		}

	}
}
