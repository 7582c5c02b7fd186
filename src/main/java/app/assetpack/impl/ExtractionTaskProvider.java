/*
 * Provider that builds a new SplitInstallService on each get() call. It pulls its dependencies
 * from six suppliers and picks the service's base directory under the app's external files
 * directory.
 */
package app.assetpack.impl;

import android.content.Context;
import app.remote.protocol.Lazy;
import app.remote.protocol.MemoizedProvider;
import app.remote.protocol.Provider;

import java.io.File;
import java.util.concurrent.Executor;

public final class ExtractionTaskProvider implements Provider {
    public final Provider<String> nameSupplier;
    public final Provider<UpdateDispatcher> ownerSupplier;
    public final Provider<PackProgressMap> stateSupplier;
    public final Provider<Context> contextSupplier;
    public final Provider<VersionCodeCache> storageSupplier;
    public final Provider<Executor> executorSupplier;

    public ExtractionTaskProvider(Provider<String> nameSupplier, Provider<UpdateDispatcher> ownerSupplier, Provider<PackProgressMap> stateSupplier, Provider<Context> contextSupplier, Provider<VersionCodeCache> storageSupplier, Provider<Executor> executorSupplier) {
        this.nameSupplier = nameSupplier;
        this.ownerSupplier = ownerSupplier;
        this.stateSupplier = stateSupplier;
        this.contextSupplier = contextSupplier;
        this.storageSupplier = storageSupplier;
        this.executorSupplier = executorSupplier;
    }

    @Override
    public final Object get() {
        String name = this.nameSupplier.get();
        UpdateDispatcher updateDispatcher = this.ownerSupplier.get();
        PackProgressMap packProgressMap = this.stateSupplier.get();
        // The context supplier is cast to ContextProvider, so any other Provider implementation
        // here throws ClassCastException.
        Context context = ((ContextProvider) this.contextSupplier).get();
        VersionCodeCache versionCodeCache = this.storageSupplier.get();
        // The executor supplier is not queried here; it is wrapped with MemoizedProvider.lazy and
        // handed to the service in that form.
        Lazy executor = MemoizedProvider.lazy(this.executorSupplier);
        Object defaultConfig = SplitInstallService.defaultConfig;
        File file;
        // A null name uses the external files directory itself. A name such as "packs" gives a
        // "packs" subdirectory under it. If getExternalFilesDir returns null, new File(null, name)
        // is just the relative path name.
        if (name != null) {
            file = new File(context.getExternalFilesDir(null), name);
        } else {
            file = context.getExternalFilesDir(null);
        }

        return new SplitInstallService(file, updateDispatcher, packProgressMap, context, versionCodeCache, executor);
    }
}
