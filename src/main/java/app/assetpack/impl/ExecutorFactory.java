package app.assetpack.impl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.remote.protocol.Provider;
import app.resources.AppUpdateUtils;

@SuppressWarnings("rawtypes")
public final class ExecutorFactory implements Provider {
  @Override
  public final Object get() {
    // One worker thread, so submitted tasks run one at a time in submission order.
    ExecutorService service = Executors.newSingleThreadExecutor(BackgroundThreadFactory.INSTANCE);
    AppUpdateUtils.checkNotNull(service);
    return service;
  }
}
