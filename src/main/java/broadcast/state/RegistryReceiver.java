/*
 * BroadcastReceiver that forwards every received Intent, together with its Context, to the owning
 * ReceiverRegistry's handleBroadcast; it keeps no state of its own.
 */
package broadcast.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class RegistryReceiver extends BroadcastReceiver {
    public final ReceiverRegistry registry;

    public RegistryReceiver(ReceiverRegistry registry) {
        this.registry = registry;
    }

    public final void onReceive(Context context, Intent intent) {
        this.registry.handleBroadcast(context, intent);
    }
}
