/*
 * Provider that builds a new SessionResult on each get call. It combines the module list,
 * extractor flags and the cache operations, which stay wrapped in a Lazy.
 */
package app.assetpack.impl;

import app.flags.ExtractorFlags;
import app.remote.protocol.Lazy;
import app.remote.protocol.MemoizedProvider;
import app.remote.protocol.Provider;

public final class ResultFactory implements Provider {

    public final Provider<ModuleList> source;
    public final Provider<CacheOperations> cleaner;
    public final Provider<ExtractorFlags> listener;

    public ResultFactory(Provider<ModuleList> source, Provider<CacheOperations> cleaner, Provider<ExtractorFlags> listener) {
        this.source = source;
        this.cleaner = cleaner;
        this.listener = listener;
    }

    @Override
    public final Object get() {
        Object modules = source.get();
        // Unlike the other two inputs, the cache operations provider is wrapped by
        // MemoizedProvider.lazy rather than read here.
        Lazy operations = MemoizedProvider.lazy(cleaner);
        ExtractorFlags flags = listener.get();
        return new SessionResult((ModuleList) modules, operations, flags);
    }
}
