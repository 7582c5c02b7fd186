package app.analytics.internal;

import android.os.Bundle;

import java.util.Map;

import androidx.collection.ArrayMap;

/**
 * Ad units on screen: how many of each are visible and since when (elapsedRealtime).
 */
public final class AdVisibilityTracker extends ServiceEnvironment {
    public final Map<String, Integer> adCounts = new ArrayMap<>();
    public final Map<String, Long> adStartTimes = new ArrayMap<>();
    public long firstAdTimestamp;

    public AdVisibilityTracker(AppContext owner) {
        super(owner);
    }

    /**
     * Closes the exposure interval that ends at elapsedRealtime: while ads are visible it is sent
     * as "_xa" with its length in "_xt", and the next interval starts now.
     */
    public final void markVisible(long elapsedRealtime) {
        if (adCounts.isEmpty()) {
            firstAdTimestamp = elapsedRealtime;
            return;
        }
        Bundle params = new Bundle();
        params.putLong("_xt", elapsedRealtime - firstAdTimestamp);
        getDataSource().logEventFromSdk("am", "_xa", System.currentTimeMillis(), params);
        firstAdTimestamp = elapsedRealtime;
        for (String adUnitId : adStartTimes.keySet()) {
            adStartTimes.put(adUnitId, elapsedRealtime);
        }
    }
}
