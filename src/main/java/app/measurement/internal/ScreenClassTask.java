package app.measurement.internal;

public final class ScreenClassTask extends ActivityLifecycle.ActivityCallbackBase {
    public final ActivityLifecycle eventSink$OuterInstance;
    public final ScreenListener listener;

    public ScreenClassTask(ActivityLifecycle this$outer, ScreenListener listener) {
        this$outer.super(true);
        eventSink$OuterInstance = this$outer;
        this.listener = listener;
    }

    @Override
    public void run() {
        eventSink$OuterInstance.eventSink.getCurrentScreenClass(listener);
    }

    @Override
    public void finish() {
        // finish reports a null screen class, so listeners must accept null.
        listener.onScreenChanged(null);
    }
}
