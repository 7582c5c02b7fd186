package app.analytics.internal;

import android.os.SystemClock;
import android.util.Pair;

import app.ads.id.GaidProvider;
import app.embedded.play.services.common.util.CurrentTimeClock;
import app.measurement.internal.MeasurementFlags;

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
    public final boolean isEqual() {
        return false;
    }

    public final Pair<String, Boolean> resolveAdvertisingId(String appId, AdUnit unit) {
        // When the flag is on, the boolean config is set and the unit is not opted out, this
        // returns an empty id with limitAdTracking false and fetches nothing.
        if (MeasurementFlags.isEnabled() && this.uploadController.eventStore.getBooleanDefault(Converters.BOOLEAN) && !unit.isOptedOut()) {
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
        // This is the unsigned hex of the digest, zero-padded to at least 32 uppercase digits. A
        // 16-byte digest gives exactly 32 characters.
        return String.format(Locale.US, "%032X", new Object[]{new BigInteger(1, digest.digest(adId.getBytes()))});
    }

    @Deprecated
    public final Pair<String, Boolean> fetchAdvertisingId(String appId) {
        ensureInitialized();
        CurrentTimeClock clock = (CurrentTimeClock) this.uploadController.stopCallbacks;
        if (clock == null) {
            throw null;
        } else {
            // elapsedRealtime is monotonic, so wall-clock changes do not affect the expiry.
            long now = SystemClock.elapsedRealtime();
            // Reuse the cached id until it expires
            if (this.cachedId == null || now >= this.expiresAt) {
                AppMetadataConfig eventStore = this.uploadController.eventStore;
                if (eventStore == null) {
                    throw null;
                }
                // Expiry is set before the fetch, so a failed fetch still caches the empty id. For
                // example, now 1000 with a config of 500 expires at 1500.
                this.expiresAt = now + eventStore.getLong(appId, Converters.LONG);
                GaidProvider.Info info;
                try {
                    info = GaidProvider.getAdvertisingInfo(this.uploadController.configCache);
                    this.cachedId = info.advertisingId;
                    this.limitAdTracking = info.limitAdTracking;
                    if (this.cachedId == null) {
                        this.cachedId = "";
                    }
                } catch (Exception e) {
                    this.getAppLogger().logger.error("Unable to get advertising id", e);
                    // On failure, limitAdTracking keeps its previous value.
                    this.cachedId = "";
                }
                return new Pair<>(this.cachedId, this.limitAdTracking);
            } else {
                return new Pair<>(this.cachedId, this.limitAdTracking);
            }
        }
    }
}
