/*
 * Applies one conditional property change through the AdController's uploadController: a null
 * value clears the property and any other value sets it.
 */
package app.analytics.internal;

/**
 * Dispatches conditional result processing on the main thread.
 */
public final class ResultDispatchTask implements Runnable {
  public final AdController owner;
  public final ConditionalProperty request;

  public ResultDispatchTask(AdController owner, ConditionalProperty request) {
    this.owner = owner;
    this.request = request;
  }

  @Override
  public final void run() {
    AdController ad = owner;
    // The storage version check runs before the lookup in both branches.
    ad.uploadController.checkStorageVersion();

    if (request.value.getValue() == null) {
      ConditionalUserProperty info = ad.uploadController.buildAppInfo(request.name);
      // If buildAppInfo returns null for the property name, nothing is cleared or set.
      if (info != null) {
        ad.uploadController.clearConditionalProperty(request, info);
      }
    } else {
      ConditionalUserProperty info = ad.uploadController.buildAppInfo(request.name);
      if (info != null) {
        ad.uploadController.setConditionalProperty(request, info);
      }
    }
  }
}
