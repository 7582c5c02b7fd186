/*
 * Each switch is a key string built by MetadataKeys.bool and paired with a default value.
 */
package app.analytics.internal;

/**
 * The switches of EventDispatcher's features, with their defaults.
 */
public final class Feature {
    private Feature() {
    }

    /**
     * FeatureFlag reuses this object, so changing it changes the screen tracker's switch too.
     */
    public static final MetadataKey<Boolean> SCREEN_REPORTING = MetadataKeys.bool("measurement.client.manual_screen_view_logging", true);
    public static final MetadataKey<Boolean> CONSENT_SETTINGS = MetadataKeys.bool("measurement.client.consent_settings", true);
    public static final MetadataKey<Boolean> DATA_RESET = MetadataKeys.bool("measurement.client.reset_starts_session", true);
    public static final MetadataKey<Boolean> DEFERRED_DEEP_LINK = MetadataKeys.bool("measurement.client.deferred_deep_link", true);
    /**
     * Field names do not always match their keys: DEFERRED_TASK reads rollout_check_on_launch and
     * ROLLOUT reads install_referrer_on_launch, and both are off by default.
     */
    public static final MetadataKey<Boolean> DEFERRED_TASK = MetadataKeys.bool("measurement.client.rollout_check_on_launch", false);
    public static final MetadataKey<Boolean> ENGAGEMENT_TIME = MetadataKeys.bool("measurement.client.engagement_time_on_ae", true);
    public static final MetadataKey<Boolean> EVENT_NAME_RULE = MetadataKeys.bool("measurement.client.event_name_exemptions", true);
    public static final MetadataKey<Boolean> GCLID = MetadataKeys.bool("measurement.client.last_gclid_property", true);
    public static final MetadataKey<Boolean> ROLLOUT = MetadataKeys.bool("measurement.client.install_referrer_on_launch", false);
    public static final MetadataKey<Boolean> SESSION_ROLLOUT = MetadataKeys.bool("measurement.client.session_rollouts", true);
    /**
     * TAG_CLEAR is stored under default_event_parameters.
     */
    public static final MetadataKey<Boolean> TAG_CLEAR = MetadataKeys.bool("measurement.client.default_event_parameters", true);
}
