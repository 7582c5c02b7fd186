/*
 * Holds the user property names the app may not set itself, as one shared array of 15 names.
 */
package app.analytics.internal;

/**
 * User property names the app may not set itself.
 */
public final class UserPropertyNames {
    private UserPropertyNames() {
    }

    /**
     * Entries are exact names, matched as written.
     */
    public static final String[] RESERVED = {"firebase_last_notification", "first_open_time",
            "first_visit_time", "last_deep_link_referrer", "user_id", "last_advertising_id_reset",
            "first_open_after_install", "lifetime_user_engagement", "session_user_engagement",
            "non_personalized_ads", "ga_session_number", "ga_session_id", "last_gclid",
            "session_number", "session_id"};
}
