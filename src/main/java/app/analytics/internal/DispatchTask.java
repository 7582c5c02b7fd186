/*
 * Applies one conditional user property change on the thread that runs it: after the storage
 * version check, the callback's value decides between clearing and setting the property on the
 * upload controller, with the same callback and request passed to either call.
 */
package app.analytics.internal;

public final class DispatchTask implements Runnable {
	public final AdController owner;
	public final ConditionalUserProperty request;
	public final ConditionalProperty callback;

	public DispatchTask(AdController controller,ConditionalUserProperty request, ConditionalProperty callback) {
		this.owner = controller;
		this.request = request;
		this.callback = callback;
	}

	@Override
	public final void run() {
		this.owner.uploadController.checkStorageVersion();
		// a property without a value is cleared instead of set
		Object value = this.callback.value.getValue();
		if(value == null) {
		    this.owner.uploadController.clearConditionalProperty(this.callback, this.request);
		} else {
		    this.owner.uploadController.setConditionalProperty(this.callback, this.request);
		}
	}
}
