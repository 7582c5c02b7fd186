/*
 * Callback that ReceiverRegistry.notifyListeners invokes with each new state.
 */
package broadcast.state;

public interface StateListener<StateT> {
	void onStateChanged( StateT state );
}
