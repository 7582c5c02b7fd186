/*
 * Base for components that must be initialized once before use. The constructor counts the
 * component in owner.initCount, initialize sets initialized and bumps owner.initCounter unless the
 * subclass reports itself blocked, and checkInitialized lets callers refuse work until then.
 */
package app.analytics.internal;

/**
 * Component with two-phase initialization lifecycle.
 */
public abstract class InitializableComponent extends ServiceEnvironment {
  public boolean initialized;

  public InitializableComponent(AppContext owner) {
    super(owner);
    owner.initCount++;
  }

  public final void checkInitialized() {
    if (!initialized) {
      throw new IllegalStateException("Not initialized");
    }
  }

  public final void initialize() {
    if (initialized) {
      throw new IllegalStateException("Can't initialize twice");
    }
    // When blocked, initialized stays false and nothing is counted, so a later initialize call is
    // still allowed and may succeed.
    if (!isInitializationBlocked()) {
      owner.initCounter.incrementAndGet();
      initialized = true;
    }
  }

  public abstract boolean isInitializationBlocked();

  public void onInitialized() {}
}
