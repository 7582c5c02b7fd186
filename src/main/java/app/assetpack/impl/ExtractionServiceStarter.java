/*
 * Provider that obtains a PackStateUpdater and a Context, runs setup steps on the package manager
 * and the context, and then returns that same updater. Nothing is cached, so every get repeats the
 * whole sequence.
 */
package app.assetpack.impl;

import android.content.ComponentName;
import android.content.Context;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import app.remote.protocol.Provider;
import com.google.android.play.core.internal.br;

public final class ExtractionServiceStarter implements Provider<Object> {

  public final Provider<PackStateUpdater> extractionServiceProvider;
  public final Provider<Context> contextProvider;

  public ExtractionServiceStarter(Provider<PackStateUpdater> extractionServiceProvider, Provider<Context> contextProvider) {
    this.extractionServiceProvider = extractionServiceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public final Object get() {
    PackStateUpdater packStateUpdater = this.extractionServiceProvider.get();
    // The cast requires the injected Provider<Context> to be a ContextProvider; any other
    // implementation fails here with a ClassCastException.
    Context context = ((ContextProvider) this.contextProvider).get();

    // The component is named within this app's own package, taken from the context, and both setup
    // calls finish before the updater is handed back.
    br.g(context.getPackageManager(), new ComponentName(context.getPackageName(), "com.google.android.play.core.assetpacks.AssetPackExtractionService"), 4);
    PlayCoreDialogWrapperActivity.a(context);
    br.j(packStateUpdater);
    return packStateUpdater;
  }
}
