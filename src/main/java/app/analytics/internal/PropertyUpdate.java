package app.analytics.internal;

/**
 * One audience filter's result for UserPropertyStore: the filter's index, its result and its
 * sequence result, and when it matched.
 */
public final class PropertyUpdate {
    public final int index;
    public Boolean booleanValue;
    public Boolean flagValue;
    public Long timestampMs;
    public Long timestamp;
    /** A sequence filter starts its timestamps over. */
    public boolean reset;
    /** A session-scoped filter keeps only its latest timestamp. */
    public boolean clear;

    public PropertyUpdate(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }

    public final boolean isReset() {
        return reset;
    }

    public final boolean shouldClear() {
        return clear;
    }
}
