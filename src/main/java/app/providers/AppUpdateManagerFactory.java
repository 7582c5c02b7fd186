/*
 * Provider that builds a new AppUpdateManagerImpl on each get(), pulling the state object, a
 * ReviewRequest and a Context from their own providers at call time. contextProvider must be a
 * ContextProvider, because get() casts it to that class.
 */
package app.providers;

import android.content.Context;

import app.remote.protocol.Provider;

public final class AppUpdateManagerFactory implements Provider {

  public final Provider<CombinedResult> stateProvider;
  public final Provider<ReviewRequest> optionsProvider;
  public final Provider<Context> contextProvider;

  public AppUpdateManagerFactory(
      Provider<CombinedResult> stateProvider,
      Provider<ReviewRequest> optionsProvider,
      Provider<Context> contextProvider) {
    this.stateProvider = stateProvider;
    this.optionsProvider = optionsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public final Object get() {
    Object state = this.stateProvider.get();
    Object options = this.optionsProvider.get();
    Context context = ((ContextProvider) this.contextProvider).get();

    return new AppUpdateManagerImpl((CombinedResult) state, (ReviewRequest) options, context);
  }
}
