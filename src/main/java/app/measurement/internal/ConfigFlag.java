package app.measurement.internal;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A named measurement flag with a default. Its value comes from {@link #source} (the Gservices
 * values, when the host sets a reader) and falls back to the default when unset or unparsable.
 */
public abstract class ConfigFlag<T> {
    /** Counts content changes; a flag re-reads its value after one. */
    public static final AtomicInteger changeCount = new AtomicInteger();
    public static volatile GservicesReader source;

    public final UriConfig config;
    public final String name;
    public final T defaultValue;
    private volatile int readCount = -1;
    private volatile T value;

    public ConfigFlag(UriConfig config, String name, T defaultValue, boolean cached, Object validator) {
        this.config = config;
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public static ConfigFlag<Boolean> createBoolean(UriConfig config, String name, boolean defaultValue) {
        return new BooleanFlag(config, name, defaultValue);
    }

    public static ConfigFlag<Long> createLongFlag(UriConfig config, String name, long defaultValue) {
        return new LongFlag(config, name, defaultValue);
    }

    public static ConfigFlag<String> createStringFlag(UriConfig config, String name, String defaultValue) {
        return new ConfigFlag<String>(config, name, defaultValue, true, null) {
            @Override
            public Object parseValue(Object raw) {
                return raw instanceof String ? raw : null;
            }
        };
    }

    public final String getName() {
        return name;
    }

    /** The raw value as this flag's type, or null when it does not parse. */
    public abstract Object parseValue(Object raw);

    @SuppressWarnings("unchecked")
    public final T get() {
        int count = changeCount.get();
        if (readCount != count) {
            GservicesReader reader = source;
            Object raw = reader == null ? null : reader.getFlag(name);
            Object parsed = raw == null ? null : parseValue(raw);
            value = parsed != null ? (T) parsed : defaultValue;
            readCount = count;
        }
        return value;
    }
}
