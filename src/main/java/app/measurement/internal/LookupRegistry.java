package app.measurement.internal;

/** Maps wire numbers to enum values; DEFAULT knows the {@link Value.Kind} numbers. */
public interface LookupRegistry {
    LookupRegistry DEFAULT = Value.Kind::forNumber;

    Object lookup(int number);
}
