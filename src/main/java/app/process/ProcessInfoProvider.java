/*
 * Factory that takes a Context from the wrapped provider on every get call and builds a fresh
 * ProcessInfo from it, caching nothing.
 */
package app.process;

import android.content.Context;

import app.remote.protocol.Provider;

public final class ProcessInfoProvider implements Provider {

  public final Provider<Context> contextProvider;

  public ProcessInfoProvider(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public final Object get() {
    Context context = this.contextProvider.get();
    return new ProcessInfo(context);
  }
}
