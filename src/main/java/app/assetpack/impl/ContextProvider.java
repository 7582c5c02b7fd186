/*
 * Adapts a LocalTestingConfig into a Provider of Context. Each get call reads the holder's context
 * field afresh and passes it to br.j before returning it, and create and holder both just delegate
 * to get.
 */
package app.assetpack.impl;

import android.content.Context;

import app.remote.protocol.Provider;
import com.google.android.play.core.internal.br;

public final class ContextProvider implements Provider<Context> {
  public final LocalTestingConfig holder;

  public ContextProvider(LocalTestingConfig holder) {
    this.holder = holder;
  }

  @Override
  public final Context get() {
    Context context = this.holder.context;
    br.j(context);
    return context;
  }

  public final Context create() {
    return get();
  }

  public final Context holder() {
    return get();
  }
}
