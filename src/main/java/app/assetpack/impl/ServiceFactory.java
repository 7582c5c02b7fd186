/*
 * Provider that builds a new UpdateDispatcher on each get call from nine stored providers. Five of
 * them are read at once and cast to the types the dispatcher constructor expects. The cache
 * operations and both executors are passed on as Lazy wrappers from MemoizedProvider.lazy. The
 * providers are set once at construction and read only in get, so the factory keeps no other state
 * between calls.
 */
package app.assetpack.impl;

import android.content.Context;

import app.flags.ExtractorFlags;
import app.remote.protocol.Lazy;
import app.remote.protocol.MemoizedProvider;
import app.remote.protocol.Provider;

import java.util.concurrent.Executor;

public final class ServiceFactory implements Provider {

    public final Provider<Context> contextProvider;
    public final Provider<Bundle2> configProvider;
    public final Provider<ExtractionRunner> settingsProvider;
    public final Provider<CacheOperations> storageProvider;
    public final Provider<AssetPackInfo> fileProvider;
    public final Provider<EmptyHolder> networkProvider;
    public final Provider<ExtractorFlags> scheduleProvider;
    public final Provider<Executor> ioExecutor;
    public final Provider<Executor> callbackExecutor;

    public ServiceFactory(Provider<Context> contextProvider, Provider<Bundle2> configProvider, Provider<ExtractionRunner> settingsProvider, Provider<CacheOperations> storageProvider, Provider<AssetPackInfo> fileProvider, Provider<EmptyHolder> networkProvider, Provider<ExtractorFlags> scheduleProvider, Provider<Executor> ioExecutor, Provider<Executor> callbackExecutor) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.settingsProvider = settingsProvider;
        this.storageProvider = storageProvider;
        this.fileProvider = fileProvider;
        this.networkProvider = networkProvider;
        this.scheduleProvider = scheduleProvider;
        this.ioExecutor = ioExecutor;
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public final Object get() {
        // The context provider is cast to ContextProvider before get is called, so a provider of
        // any other class makes get throw ClassCastException.
        Context context = ((ContextProvider) contextProvider).get();
        Object config = configProvider.get();
        Object settings = settingsProvider.get();
        Lazy storage = MemoizedProvider.lazy(storageProvider);
        Object file = fileProvider.get();
        Object network = networkProvider.get();
        ExtractorFlags flags = scheduleProvider.get();
        Lazy io = MemoizedProvider.lazy(ioExecutor);
        Lazy callback = MemoizedProvider.lazy(callbackExecutor);
        // The arguments must follow the UpdateDispatcher constructor's order. The config,
        // settings, file and network values come back as Object and are cast here, so a provider
        // of the wrong type fails at this call.
        return new UpdateDispatcher(context, (Bundle2) config, (ExtractionRunner) settings, storage, (AssetPackInfo) file, (EmptyHolder) network, flags, io, callback);
    }
}
