/*
 * Lists the tuning values the measurement code reads. Limits, counts and intervals come back as
 * long, while the config URL parts and the upload URL come back as strings. Implementations decide
 * where each value comes from.
 */
package app.measurement.internal;

public interface FlagValueProvider {
    long adIdCacheTime();

    long alarmMinimumInterval();

    long realtimeUploadInterval();

    long audienceFilterMaxCount();

    long backoffPeriod();

    long configCacheTime();

    String configUrlAuthority();

    String configUrlScheme();

    long debugUploadInterval();

    long idleDisconnectMillis();

    long initialUploadDelay();

    long maxBatchSize();

    long maxBundleSize();

    long maxBundles();

    long maxConversionsPerDay();

    long maxCurrencyTracked();

    long maxErrorEventsPerDay();

    long maxEventsPerBundle();

    long maxEventsPerDay();

    long maxExperimentIds();

    long maxPublicEventsPerDay();

    long maxQueueTime();

    long maxRealtimeEventsPerDay();

    long maxStoredEventsPerApp();

    long monitoringSamplePeriod();

    long refreshBlacklistedConfigInterval();

    long retryCount();

    long retryTime();

    long staleDataDeletionInterval();

    long uploadInterval();

    long uploadMinimumDelay();

    long uploadWindowInterval();

    /**
     * This is one of three String-valued members, with configUrlAuthority and configUrlScheme; all
     * the others return long.
     */
    String uploadUrl();
}
