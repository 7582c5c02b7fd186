/*
 * Assembles a new StateBundle on each get from five injected providers. Three of them are resolved
 * immediately, while the session-state and executor providers are only wrapped with
 * MemoizedProvider.lazy. All five are passed to the StateBundle constructor in the order the
 * fields are declared.
 */
package app.assetpack.impl;

import java.util.concurrent.Executor;

import app.remote.protocol.Lazy;
import app.remote.protocol.MemoizedProvider;
import app.remote.protocol.Provider;

public final class StateBundleProvider implements Provider {
  public final Provider<PackDirectory> storeProvider;
  public final Provider<CacheOperations> sessionStateProvider;
  public final Provider<Bundle2> sessionsProvider;
  public final Provider<Executor> executorProvider;
  public final Provider<AssetPackInfo> stateProvider;

  public StateBundleProvider(Provider<PackDirectory> storeProvider, Provider<CacheOperations> sessionStateProvider, Provider<Bundle2> sessionsProvider, Provider<Executor> executorProvider, Provider<AssetPackInfo> stateProvider) {
    this.storeProvider = storeProvider;
    this.sessionStateProvider = sessionStateProvider;
    this.sessionsProvider = sessionsProvider;
    this.executorProvider = executorProvider;
    this.stateProvider = stateProvider;
  }

  @Override
  public final Object get() {
    PackDirectory store = this.storeProvider.get();
    // This method itself never calls get on the session-state or executor providers. It hands them
    // to StateBundle as Lazy wrappers, so their resolution is left to whoever calls get on those
    // wrappers later.
    Lazy sessionStateLazy = MemoizedProvider.lazy(this.sessionStateProvider);
    Bundle2 sessions = this.sessionsProvider.get();
    Lazy executorLazy = MemoizedProvider.lazy(this.executorProvider);
    AssetPackInfo state = this.stateProvider.get();

    StateBundle bundle = new StateBundle(store, sessionStateLazy, sessions, executorLazy, state);
    return bundle;
  }
}
