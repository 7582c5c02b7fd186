package app.analytics.internal;

/**
 * A setting: its key and its default value.
 */
public final class MetadataKey<V> {
    public final String key;
    public final V defaultValue;

    public MetadataKey(String key, V defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /** The given value when there is one, else the default. */
    public V convert(V value) {
        return value != null ? value : defaultValue;
    }
}
