package app.analytics.internal;

/**
 * Looks up a setting override for an app: (app id, setting key) to its value, or null.
 */
public interface StringTransformer {
    String transform(String appId, String key);
}
