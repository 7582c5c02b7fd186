/*
 * Builds a fresh single-thread ExecutorService from BackgroundThreadFactory.INSTANCE on every get
 * call, so callers never share one executor through this factory.
 */
package app.assetpack.impl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.remote.protocol.Provider;
import com.google.android.play.core.internal.br;

@SuppressWarnings("rawtypes")
public final class ExecutorFactory implements Provider {
  @Override
  public final Object get() {
    ExecutorService service = Executors.newSingleThreadExecutor(BackgroundThreadFactory.INSTANCE);
    br.j(service);
    return service;
  }
}
