/*
 * Provider that returns the Context stored in a ContextHolder, reading it on each call.
 */
package app.providers;

import android.content.Context;

import app.remote.protocol.Provider;

import java.util.Objects;

public final class ContextProvider implements Provider<Context> {
  public final ContextHolder holder;

  public ContextProvider(ContextHolder holder) {
    this.holder = holder;
  }

  public final Context get() {
    Context context = this.holder.context;
    // A null context fails here with NullPointerException rather than being handed to callers.
    Objects.requireNonNull(context);
    return context;
  }
}
