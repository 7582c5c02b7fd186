/*
 * Supplies the advertising id and its limit-ad-tracking flag for an app id, caching both in the
 * instance until an expiry measured on the elapsed-realtime clock, which ignores wall-clock
 * changes. resolveAdvertisingId applies a consent gate and otherwise delegates to
 * fetchAdvertisingId, which refreshes the cache only when it is empty or expired.
 * getAdvertisingIdHash digests the fetched id into fixed-width hex.
 */
package app.analytics.internal;

import android.os.SystemClock;
import android.util.Pair;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import app.embedded.play.services.common.util.CurrentTimeClock;
import app.analytics.sdk.core.internal.flags.MeasurementFlags;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;

public final class AdvertisingIdProvider extends AbstractInitializer {
    public String cachedId;
    public boolean limitAdTracking;
    public long expiresAt;

    public AdvertisingIdProvider(UploadController uploadController) {
        super(uploadController);
    }

    @Override
    public final boolean onInitialize() {
        return false;
    }

    public final Pair<String, Boolean> resolveAdvertisingId(String appId, AdUnit unit) {
        // When the flag is on, config requires ad storage for the id, and the unit lacks ads
        // consent, an empty id with a false flag is returned without reading or touching the
        // cache.
        if (MeasurementFlags.isEnabled() && this.owner2.appComponent.config.getBooleanDefault(MetadataKeys.ADID_NEEDS_AD_STORAGE) && !unit.hasAdsConsent()) {
            return new Pair<>("", Boolean.FALSE);
        }
        return this.fetchAdvertisingId(appId);
    }

    @Deprecated
    public final String getAdvertisingIdHash(String appId) {
        ensureInitialized();
        String adId = (String) this.fetchAdvertisingId(appId).first;
        MessageDigest digest = MetricsSource.getDigest();
        if (digest == null) {
            return null;
        }
        // BigInteger(1, ...) reads the digest bytes as a positive number, and %032X prints
        // uppercase hex left-padded with zeros to 32 digits, so a digest whose value is 10 becomes
        // 31 zeros followed by A.
        return String.format(Locale.US, "%032X", new Object[]{new BigInteger(1, digest.digest(adId.getBytes()))});
    }

    @Deprecated
    public final Pair<String, Boolean> fetchAdvertisingId(String appId) {
        ensureInitialized();
        CurrentTimeClock clock = (CurrentTimeClock) this.owner2.appComponent.clock;
        if (clock == null) {
            throw null;
        } else {
            long now = SystemClock.elapsedRealtime();
            // Reuse the cached id until it expires
            if (this.cachedId == null || now >= this.expiresAt) {
                AppMetadataConfig eventStore = this.owner2.appComponent.config;
                if (eventStore == null) {
                    throw null;
                }
                // Expiry is set before the lookup, so after a failed lookup the empty id is reused
                // until the same deadline; for example, now 5000 ms with a cache time of 1000 ms
                // refreshes at 6000.
                this.expiresAt = now + eventStore.getLong(appId, MetadataKeys.AD_ID_CACHE_TIME);
                AdvertisingIdClient.Info info;
                try {
                    info = AdvertisingIdClient.getAdvertisingIdInfo(this.owner2.appComponent.context);
                    this.cachedId = info.getId();
                    this.limitAdTracking = info.isLimitAdTrackingEnabled();
                    if (this.cachedId == null) {
                        this.cachedId = "";
                    }
                } catch (Exception e) {
                    // On failure the limit flag keeps whatever value the previous successful
                    // lookup left.
                    this.getAppLogger().errorLogger.log("Unable to get advertising id", e);
                    this.cachedId = "";
                }
                return new Pair<>(this.cachedId, this.limitAdTracking);
            } else {
                return new Pair<>(this.cachedId, this.limitAdTracking);
            }
        }
    }
}
