/*
 * Records one visibility event for an ad unit in the tracker's shared maps: a known unit's count
 * goes up by one, and a new unit starts at count 1 with its start time. If the count map is empty
 * beforehand, this event's timestamp becomes the tracker's first ad time.
 */
package app.analytics.internal;

import support.checks.AppUtils;

public final class AdCounter implements Runnable {
    public final AdVisibilityTracker tracker;
    public final String adUnitId;
    public final long timestamp;

    public AdCounter(AdVisibilityTracker tracker, String adUnitId, long timestamp) {
        this.tracker = tracker;
        this.adUnitId = adUnitId;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        AdVisibilityTracker tracker = this.tracker;
        String adUnitId = this.adUnitId;
        long timestamp = this.timestamp;
        tracker.ensureInitialized();
        AppUtils.validate(adUnitId);
        if (tracker.adCounts.isEmpty()) {
            tracker.firstAdTimestamp = timestamp;
        }
        Integer count = tracker.adCounts.get(adUnitId);
        if (count != null) {
            tracker.adCounts.put(adUnitId, count.intValue() + 1);
        } else if (tracker.adCounts.size() >= 100) {
            tracker.getAppLogger().errorLogger.log("Too many ads visible");
        } else {
            tracker.adCounts.put(adUnitId, 1);
            tracker.adStartTimes.put(adUnitId, timestamp);
        }
    }
}
