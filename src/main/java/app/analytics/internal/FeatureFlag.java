/*
 * The screen tracker's three switches; the first is the same key object as
 * Feature.SCREEN_REPORTING.
 */
package app.analytics.internal;

/**
 * The switches of the screen tracker, with their defaults.
 */
public final class FeatureFlag {
    private FeatureFlag() {
    }

    public static final MetadataKey<Boolean> SCREEN_REPORTING = Feature.SCREEN_REPORTING;
    /**
     * Both keys defined here default to on.
     */
    public static final MetadataKey<Boolean> AUTO_SCREEN_VIEW = MetadataKeys.bool("measurement.service.screen_view_engagement_time", true);
    public static final MetadataKey<Boolean> SESSION_SCOPED = MetadataKeys.bool("measurement.client.screen_view_session_scoped", true);
}
