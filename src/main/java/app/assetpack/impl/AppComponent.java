/*
 * Builds the asset pack object graph by hand: each field holds a provider, and the constructor
 * creates them in dependency order, passing earlier providers into the constructors of later ones,
 * most of them wrapped with memoize. Two providers, packStateManagerProvider and
 * packMetadataProvider, sit inside dependency cycles. So they start as empty DelegatingProvider
 * placeholders, which other providers capture, and they get their real delegates later in the
 * constructor. Every field is assigned by the time the constructor returns.
 */
package app.assetpack.impl;

import static app.remote.protocol.MemoizedProvider.memoize;

import android.content.Context;

import app.flags.ExtractorFlags;
import app.flags.FlagsHolder;
import app.process.ProcessInfo;
import app.process.ProcessInfoProvider;
import app.remote.protocol.DelegatingProvider;
import app.remote.protocol.Provider;

import java.util.concurrent.Executor;

/** App component that wires its providers by hand. */
public final class AppComponent {
  /**
   * Also handed to ContextProvider, which builds appContext from it.
   */
  public final LocalTestingConfig localTestingConfig;

  /**
   * Passed into many providers below, directly or through other providers, so it is created first.
   */
  public Provider<Context> appContext;

  public Provider<VersionCodeCache> versionCodeCacheProvider;

  /**
   * Despite its name it is filled from PackManagerProvider, built from appContext and the version
   * code cache. Most pack and session providers below take it.
   */
  public Provider packDirectoryProvider;

  /**
   * A placeholder until late in the constructor, when its delegate becomes a ProviderSelector over
   * the event record and service providers.
   */
  public Provider packStateManagerProvider;

  public Provider assetPackInfoProvider;

  public Provider<Executor> executorProvider;

  public Provider<Bundle2> sessionManagerProvider;

  public Provider assetPackManagerFactoryProvider;

  public Provider<String> stringProvider;

  public Provider packMetadataProvider;

  public Provider assetPackServiceProvider;

  public Provider packBundleProvider;

  public Provider packRegistryProvider;

  public Provider<SessionStateBundle> sessionStateBundleProvider;

  public Provider sessionCacheProvider;

  public Provider<EmptyHolder> emptyHolderProvider;

  public Provider<Box> boxProvider;

  public Provider packIndexProvider;

  public Provider packDirectoryHolderProvider;

  public Provider<SingleStateHolder> singleStateHolderProvider;

  public Provider<ProcessInfo> processInfoProvider;

  public Provider extractionRunnerProvider;

  /**
   * A second executor provider, from ExecutorHolder rather than SingletonHolder; only
   * ServiceFactory receives both.
   */
  public Provider<Executor> executorProvider2;

  public Provider<ExtractorFlags> extractorFlagsProvider;

  public Provider packManagerProvider;

  /**
   * Unchecked warnings arise because raw Provider fields are passed where typed providers are
   * expected, as with TransformingProvider.
   */
  @SuppressWarnings("unchecked")
  public AppComponent(LocalTestingConfig localTestingConfig) {
    this.localTestingConfig = localTestingConfig;
    this.appContext = new ContextProvider(localTestingConfig);
    this.versionCodeCacheProvider =
        memoize(new VersionCodeCacheProvider(appContext));
    this.packDirectoryProvider =
        memoize(new PackManagerProvider(appContext, versionCodeCacheProvider));
    this.assetPackInfoProvider =
        memoize(ProgressFactories.progressMapFactory);
    this.assetPackManagerFactoryProvider =
        memoize(new EventRecordCreator(appContext, assetPackInfoProvider));
    this.stringProvider = memoize(new PackStateProvider(appContext));
    // Its delegate is set below, after the providers that need it exist.
    this.packStateManagerProvider = new DelegatingProvider<>();
    this.executorProvider = memoize(SingletonHolder.instance);
    this.sessionManagerProvider =
        memoize(
            new BundleProvider(
                packDirectoryProvider, packStateManagerProvider, assetPackInfoProvider, executorProvider));
    // Its delegate is set below, after the providers that need it exist.
    this.packMetadataProvider = new DelegatingProvider<>();
    this.packIndexProvider =
        memoize(
            new AssetPackProvider(
                packDirectoryProvider, packStateManagerProvider, packMetadataProvider, assetPackInfoProvider));
    this.singleStateHolderProvider = memoize(new SessionStateProvider(packDirectoryProvider));
    this.packDirectoryHolderProvider = memoize(new TransformingProvider(packDirectoryProvider));
    this.packRegistryProvider =
        memoize(
            new StateBundleProvider(
                packDirectoryProvider,
                packStateManagerProvider,
                sessionManagerProvider,
                executorProvider,
                assetPackInfoProvider));
    this.extractorFlagsProvider = memoize(FlagsHolder.sharedFlagsProvider);
    this.sessionCacheProvider =
        memoize(new ResultFactory(packDirectoryProvider, packStateManagerProvider, extractorFlagsProvider));
    this.boxProvider = memoize(new WrapperProvider(packStateManagerProvider));
    this.sessionStateBundleProvider =
        memoize(
            new SessionStateBundleProvider(sessionManagerProvider, packDirectoryProvider, boxProvider));
    this.packBundleProvider =
        memoize(
            new PackBundleProvider(
                sessionManagerProvider,
                packStateManagerProvider,
                packIndexProvider,
                singleStateHolderProvider,
                packDirectoryHolderProvider,
                packRegistryProvider,
                sessionCacheProvider,
                sessionStateBundleProvider));
    this.emptyHolderProvider = memoize(ImplementsHolder.instance);
    this.executorProvider2 = memoize(ExecutorHolder.executorProvider);
    // This closes one cycle: ServiceFactory needs packBundleProvider, which through
    // packIndexProvider already holds the packMetadataProvider placeholder. So the delegate can be
    // set only after packBundleProvider exists.
    DelegatingProvider.setDelegate(
        packMetadataProvider,
        memoize(
            new ServiceFactory(
                appContext,
                sessionManagerProvider,
                packBundleProvider,
                packStateManagerProvider,
                assetPackInfoProvider,
                emptyHolderProvider,
                extractorFlagsProvider,
                executorProvider,
                executorProvider2)));
    // Built after packMetadataProvider has its delegate. It holds that placeholder, and the
    // ProviderSelector below needs it in turn.
    this.assetPackServiceProvider =
        memoize(
            new ExtractionTaskProvider(
                stringProvider,
                packMetadataProvider,
                assetPackInfoProvider,
                appContext,
                versionCodeCacheProvider,
                executorProvider));
    // Set last because ProviderSelector needs assetPackServiceProvider. That provider depends on
    // packMetadataProvider, whose ServiceFactory already holds this placeholder and the session
    // manager built on it.
    DelegatingProvider.setDelegate(
        packStateManagerProvider,
        memoize(
            new ProviderSelector(
                appContext, assetPackManagerFactoryProvider, assetPackServiceProvider)));

    // Part of no cycle; among the providers built here, only the extraction runner takes it.
    this.processInfoProvider = memoize(new ProcessInfoProvider(appContext));
    this.extractionRunnerProvider =
        memoize(
            new PackStateUpdaterProvider(
                packDirectoryProvider,
                packStateManagerProvider,
                packMetadataProvider,
                processInfoProvider,
                sessionManagerProvider,
                assetPackInfoProvider,
                emptyHolderProvider,
                executorProvider));

    // The pack manager: its first get() enables the extraction service.
    this.packManagerProvider = memoize(new ExtractionServiceStarter(extractionRunnerProvider, appContext));
  }
}
