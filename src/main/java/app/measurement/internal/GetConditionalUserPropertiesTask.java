package app.measurement.internal;

public final class GetConditionalUserPropertiesTask extends ActivityLifecycle.ActivityCallbackBase{
  public final ActivityLifecycle owner;
  public final String name;
  public final String origin;
  public final ResultCallback callback;

  public GetConditionalUserPropertiesTask(ActivityLifecycle self, String type, String tag,
      ResultCallback callback) {
    // A qualified super call, because the base class is an inner class of ActivityLifecycle.
    self.super(true);
    this.owner = self;
    this.name = type;
    this.origin = tag;
    this.callback = callback;
  }

  @Override
  public final void run() {
    owner.eventSink.getConditionalUserProperties(this.name, this.origin, this.callback);
  }

  @Override
  public final void fail() {
    // The callback gets null, so a caller waiting on it still receives a result when the task
    // fails.
    this.callback.onResult(null);
  }
}
